// Stand-in for the TakePhoto library's implementation: it keeps the settings it is given and
// starts the device's camera or image picker; it neither crops nor compresses.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public class TakePhotoImpl implements TakePhoto {
    public static final int REQUEST_CAPTURE = 1001;
    public static final int REQUEST_PICK = 1002;

    private final Activity activity;
    public CompressConfig compressConfig;
    public boolean showCompressDialog;
    public TakePhotoOptions takePhotoOptions;
    public CropOptions cropOptions;
    public Uri outputUri;

    public TakePhotoImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // Only kept: nothing here compresses a picked image, though the library would.
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // Crop options are only kept; the camera writes straight to outPutUri, uncropped, unlike
        // the library.
        keep(outPutUri, options);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        keep(outPutUri, options);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    private void keep(Uri outPutUri, CropOptions options) {
        this.outputUri = outPutUri;
        this.cropOptions = options;
    }
}
