/*
 * Width and height pair with no setters; GuideEvaluator scales its bounds and face rect from it.
 */
package face.guide;

public class ScreenSize {

    private int width;
    private int height;

    public ScreenSize(int width, int height){
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
