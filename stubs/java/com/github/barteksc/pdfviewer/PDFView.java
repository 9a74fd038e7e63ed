// Stand-in for the barteksc PDF viewer (com.github.barteksc:android-pdf-viewer is not served by
// Maven Central). Written from this app's calls: it shows every page of a PDF, rendered with the
// platform's PdfRenderer, in a vertical scrolling list with the given spacing between pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.IOException;

public class PDFView extends ScrollView {

    private final LinearLayout pages;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    private void show(Uri uri, int spacingDp) {
        pages.removeAllViews();
        int spacing = Math.round(spacingDp * getResources().getDisplayMetrics().density);
        int width = getResources().getDisplayMetrics().widthPixels;
        // All pages are rendered in full here, synchronously and inside load(), at the screen's
        // width rather than the view's; the library decodes in the background and renders pages as
        // they scroll into view.
        try (ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = i == 0 ? 0 : spacing;
                    pages.addView(image, params);
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            Log.e("PDFView", "Cannot show " + uri, e);
        }
    }

    public class Configurator {
        private final Uri uri;
        private int spacingDp;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator spacing(int spacingDp) {
            this.spacingDp = spacingDp;
            return this;
        }

        public void load() {
            show(uri, spacingDp);
        }
    }
}
