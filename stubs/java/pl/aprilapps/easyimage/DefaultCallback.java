// Stand-in for EasyImage's callback base (pl.aprilapps:easyimage is not served by Maven Central).
// Written from this app's calls: only a picked image must be handled.
package pl.aprilapps.easyimage;

public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
