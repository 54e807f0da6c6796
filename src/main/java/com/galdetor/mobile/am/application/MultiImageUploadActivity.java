package com.galdetor.mobile.am.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.homepage.AgentLargeDialog;
import com.galdetor.mobile.am.homepage.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity twin of MultiImageUploadFragment: a row of photo tiles ending in a plus tile, filled from
 * the camera or the gallery; each photo is saved as a numbered JPEG in pathList, and commit uploads
 * pathList with a form map through MultiUploadUtils. Subclasses set the content view, call
 * findViews (which must call super.findViews()), hand over the container with setupImagsContainer,
 * and pass every click through onClick.
 */
public abstract class MultiImageUploadActivity extends BaseActionBarActivity implements View.OnClickListener {
    private static final int IMAGE_CALLBACK = 2;
    private static final int GALLERY_CALLBACK = 3;
    /** The row holds at most PIC_LIMIT - 1 photos. */
    private static final int PIC_LIMIT = 6;
    /** Where the camera writes its photo before it is scaled and saved as a numbered JPEG. */
    private static final String SHUTTER_PHOTO_NAME = "shutter.jpg";

    /** Saved photos, in tile order. */
    protected ArrayList<String> pathList = new ArrayList<String>();

    private ViewGroup upload_pic_container;
    private AgentLargeDialog agentLargeDialog;
    private Dialog commitDialog;
    private Dialog uploadImageDialog;
    private int screenWidth;
    private int screenHeight;
    /** Number of the next saved JPEG, e.g. 3 gives "3picture.jpg". */
    private int savedCount = 0;

    @Override
    protected void findViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        commitDialog = FrameUtils.createLoadingDialog(this, "提交中...");
        uploadImageDialog = FrameUtils.createLoadingDialog(this, "正在获取图片...");
    }

    /**
     * Takes the container of the photo tiles and puts the plus tile in it.
     */
    protected void setupImagsContainer(ViewGroup upload_pic_container) {
        this.upload_pic_container = upload_pic_container;
        addPlusTile();
    }

    /**
     * The two rows of the picture-source dialog come here, told apart by their tags.
     */
    @Override
    public void onClick(View v) {
        if ("在线拍照".equals(v.getTag())) {
            agentLargeDialog.dismiss();
            handleCameraShutter();
        } else if ("本地相册".equals(v.getTag())) {
            agentLargeDialog.dismiss();
            handleCameraGallery();
        }
    }

    private void addPlusTile() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_worker_valuation_pic_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
        icon.setImageResource(R.drawable.activity_needs_pic_plus);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agentLargeDialog = new AgentLargeDialog(MultiImageUploadActivity.this);
                agentLargeDialog.showAPicChooseDialog(MultiImageUploadActivity.this, MultiImageUploadActivity.this);
            }
        });
        upload_pic_container.addView(view);
    }

    /** The last tile is the plus tile while its clear view is hidden. */
    private boolean hasPlusTile() {
        int count = upload_pic_container.getChildCount();
        return count > 0 && upload_pic_container.getChildAt(count - 1)
                .findViewById(R.id.activity_delivery_needs_pic_clear).getVisibility() != View.VISIBLE;
    }

    /**
     * Shows a saved photo: a new tile before the plus tile, or in place of the plus tile when the
     * row is full. Its icon opens the photo, its clear view removes it.
     */
    private void applyBitmapToFrame(Bitmap bitmap, final String filePath) {
        int picSize = getResources().getDimensionPixelSize(R.dimen.activity_pic_thum_size);
        final View view;
        if (upload_pic_container.getChildCount() < PIC_LIMIT - 1) {
            view = LayoutInflater.from(this).inflate(R.layout.activity_worker_valuation_pic_item, null);
            upload_pic_container.addView(view, upload_pic_container.getChildCount() - 1);
        } else {
            // 覆盖加号
            view = upload_pic_container.getChildAt(upload_pic_container.getChildCount() - 1);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
        ImageView clear = (ImageView) view.findViewById(R.id.activity_delivery_needs_pic_clear);
        icon.setImageBitmap(Bitmap.createScaledBitmap(bitmap, picSize, picSize, true));
        icon.setTag(filePath);
        clear.setVisibility(View.VISIBLE);
        pathList.add(filePath);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryNeedsPicSelectDialog dialog = new DeliveryNeedsPicSelectDialog(MultiImageUploadActivity.this);
                dialog.setImageBitmap(BitmapFactory.decodeFile(filePath));
                dialog.show();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_pic_container.removeView(view);
                pathList.remove(filePath);
                new File(filePath).delete();
                //如果没有加号了,就增加一个加号
                if (!hasPlusTile()) {
                    addPlusTile();
                }
            }
        });
    }

    private void handleCameraShutter() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断内存卡是否存在
            File dir = new File(MultiImageUploadFragment.CAMERA_SAVE_PATH);
            dir.mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, SHUTTER_PHOTO_NAME)));
            try {
                startActivityForResult(intent, IMAGE_CALLBACK);
            } catch (ActivityNotFoundException e) {
                showToast("没有可用的相机");
            }
        } else {
            showToast("没有外部存储设备，请插入SD卡!");
        }
    }

    private void handleCameraGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_CALLBACK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK
                || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (requestCode == IMAGE_CALLBACK) {
            uploadImageDialog.show();
            new LoadPictureTask(null).execute();
        } else if (requestCode == GALLERY_CALLBACK) {
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                showToast("图片加载失败");
            } else {
                uploadImageDialog.show();
                new LoadPictureTask(uri).execute();
            }
        }
    }

    /**
     * Decodes the picked picture (uri) or the camera photo (uri null) scaled to the screen, and
     * saves it as the next numbered JPEG; gives the saved path, or null when it could not be read.
     */
    private class LoadPictureTask extends AsyncTask<Void, Void, String> {
        private final Uri uri;
        private final int bitmapSize = Math.max(screenWidth, screenHeight);
        private final File file = new File(MultiImageUploadFragment.CAMERA_SAVE_PATH,
                (savedCount++) + MultiImageUploadFragment.CAMERA_PHOTO_SUB_PATH);
        private Bitmap bitmap;

        LoadPictureTask(Uri uri) {
            this.uri = uri;
        }

        @Override
        protected String doInBackground(Void... params) {
            Bitmap decoded;
            int degree = 0;
            if (uri != null) {
                decoded = MultiImageUploadFragment.loadConstrainedBitmap(uri, getApplicationContext(), bitmapSize, false);
                degree = MultiImageUploadFragment.getImageDegree(getApplicationContext(), uri);
            } else {
                String path = new File(MultiImageUploadFragment.CAMERA_SAVE_PATH, SHUTTER_PHOTO_NAME).getAbsolutePath();
                decoded = MultiImageUploadFragment.getZoomBitmapFromURI(path, screenWidth, screenHeight);
                degree = MultiImageUploadFragment.getImageDegree(path);
            }
            bitmap = MultiImageUploadFragment.rotateBitmap(BitmapUtils.compressLargeImage(decoded), degree);
            if (bitmap == null) {
                return null;
            }
            file.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                return file.getAbsolutePath();
            } catch (IOException e) {
                Mlog.log("MultiImageUploadActivity-保存图片失败-" + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String filePath) {
            if (uploadImageDialog.isShowing()) {
                uploadImageDialog.dismiss();
            }
            if (filePath == null) {
                showToast("图片加载失败");
            } else {
                applyBitmapToFrame(bitmap, filePath);
            }
        }
    }

    /**
     * Uploads pathList and params to targetUrl on a thread of its own (一键下单). On success shows the
     * server's message and closes the screen; on failure says so and stays.
     */
    protected void commit(HashMap<String, String> params, URL targetUrl) {
        commitDialog.show();
        final ArrayList<String> files = new ArrayList<String>(pathList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultiUploadUtils multiUploadUtils = new MultiUploadUtils();
                multiUploadUtils.setCommitCallback(new MultiUploadUtils.CommitCallback() {
                    @Override
                    public void onSuccess(final String returnMsg, String data) {
                        Mlog.log("MultiImageUploadActivity-上传成功-returnMsg=" + returnMsg + ", data=" + data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                commitFinished(returnMsg);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                commitFinished("订单生成失败");
                            }
                        });
                    }
                });
                multiUploadUtils.upload(files, params, targetUrl, "--", "ABCDEFG", "\r\n", true);
            }
        }).start();
    }

    private void commitFinished(String msg) {
        if (commitDialog.isShowing()) {
            commitDialog.dismiss();
        }
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        if (commitDialog != null && commitDialog.isShowing()) {
            commitDialog.dismiss();
        }
        if (uploadImageDialog != null && uploadImageDialog.isShowing()) {
            uploadImageDialog.dismiss();
        }
        super.onDestroy();
    }
}
