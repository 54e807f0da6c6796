/*
 * Lets the user pick one image, either from the device's MediaStore images or by taking a new
 * photo. initViews sets up a three-column grid backed by galleryItems. loadImages fills that list
 * once read-storage permission is held, either at once or after onRequestPermissionsResult grants
 * it. The adapter calls gallerySelect for a chosen image and openCamera for the camera tile.
 * openCamera records the target file in cameraFile, which survives recreation through
 * onSaveInstanceState, and onActivityResult returns it once the shot exists. Both paths end in
 * returnPath, which sets the result and finishes.
 */
package com.galdetor.mobile.am.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.core.log.Mlog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：第一格是拍照，其后是手机相册中的图片（新的在前）。选中或拍好的图片以
 * RESULT_OK 返回：Intent 的 data 为该图片文件的 Uri，附加 "path" 为文件路径。
 */
public class GalleryBrowserActivity extends BaseActionBarActivity implements GalleryAdapter.OnClikeCameraListener {

    /** 返回结果中图片文件路径的 key */
    public static final String EXTRA_PATH = "path";

    /**
     * Request code checked in onActivityResult to recognise the camera's answer.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Request code checked in onRequestPermissionsResult for the storage permission.
     */
    private static final int REQUEST_READ_STORAGE = 2;

    private RecyclerView activity_gallery_browser_rv;

    /**
     * The same list object is handed to the adapter, so loadImages refills it in place and then
     * notifies the adapter instead of replacing it.
     */
    private List<GalleryItem> galleryItems = new ArrayList<GalleryItem>();

    private GalleryAdapter adapter;

    /** 拍照时照片保存的文件 */
    private File cameraFile;

    /**
     * One grid image, held as the file path read from the MediaStore DATA column.
     */
    public static class GalleryItem {
        public String path;

        public GalleryItem(String path) {
            this.path = path;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_browser);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("选择图片");
        findViews();
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        activity_gallery_browser_rv = (RecyclerView) findViewById(R.id.activity_gallery_browser_rv);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Restores the pending photo file when the activity is recreated while the camera app is
        // open; without this, cameraFile would be null in onActivityResult and the shot would be
        // ignored.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        adapter = new GalleryAdapter(this, galleryItems, this);
        adapter.setCameraListener(this);
        activity_gallery_browser_rv.setLayoutManager(new GridLayoutManager(this, 3));
        activity_gallery_browser_rv.setAdapter(adapter);
        // Images are loaded only once read permission is held; until the request is answered the
        // grid stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    /**
     * 读取相册中的图片，按加入时间从新到旧排列；文件已不存在的跳过。
     */
    private void loadImages() {
        // Cleared first, so a repeated call such as a late grant does not duplicate entries.
        galleryItems.clear();
        // Reads only the file path column, newest first by DATE_ADDED; a null cursor leaves the
        // list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a file that has since been deleted are skipped.
                if (path != null && new File(path).exists()) {
                    galleryItems.add(new GalleryItem(path));
                }
            }
            cursor.close();
        }
        Mlog.log("GalleryBrowserActivity-相册图片数-" + galleryItems.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty grantResults means the request was interrupted, and it is treated the same
            // as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                showToast("没有读取相册的权限");
            }
        }
    }

    @Override
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No installed app handles the capture intent, so nothing is started.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast("没有可用的相机");
            return;
        }
        // The app's own Pictures folder on external storage; it is null when that storage is
        // unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            showToast("没有外部存储设备，请插入SD卡!");
            return;
        }
        dir.mkdirs();
        // Named by the current time in milliseconds, so successive shots do not overwrite each
        // other.
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        // The camera writes the full image to this file; the result is later read from cameraFile,
        // not from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void gallerySelect(String filePath, String url) {
        Mlog.log("GalleryBrowserActivity-选择了图片-" + filePath);
        returnPath(filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot or a file that was never written leaves the picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            Mlog.log("GalleryBrowserActivity-拍照-" + cameraFile.getAbsolutePath());
            returnPath(cameraFile.getAbsolutePath());
        }
    }

    /**
     * Returns the image both as a file Uri in the data and as a plain path under EXTRA_PATH, then
     * closes the picker.
     */
    private void returnPath(String path) {
        Intent result = new Intent();
        result.setData(Uri.fromFile(new File(path)));
        result.putExtra(EXTRA_PATH, path);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate goes through onBack.
        if (item.getItemId() == android.R.id.home) {
            onBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
