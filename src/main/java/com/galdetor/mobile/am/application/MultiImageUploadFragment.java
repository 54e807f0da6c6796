/*
 * Lets a user attach photos from the camera or the gallery as square tiles in a container, saves
 * each photo as a numbered JPEG whose path goes into pathList in tile order, and uploads those
 * files with a form map on a background thread. A subclass passes the container to
 * setupImagsContainer, which adds a plus tile. Tapping the plus tile opens a chooser whose buttons
 * call back into onClick, which starts the camera or the picker activity. onActivityResult gives
 * the result to an AsyncTask that decodes, downsamples and rotates the image into currentBitmap,
 * writes it to a file, then adds a thumbnail tile on the UI thread. findViews has to run before
 * commit and before a camera result, because commit reads commitDialog and the camera task uses
 * the screen size that findViews records.
 */
package com.galdetor.mobile.am.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.homepage.AgentLargeDialog;
import com.galdetor.mobile.am.homepage.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class MultiImageUploadFragment extends BaseFragment implements
        View.OnClickListener
{
    /**
     * Root folder for saved photos on external storage. It is also the start value of
     * CommitPhontoPath, and onActivityResult builds the camera file path from it.
     */
    public static final String CAMERA_SAVE_PATH = Environment
            .getExternalStorageDirectory().toString() + "/好木多/个人中心/";
    private Dialog commitDialog;
    private Dialog uploadImageDialog;
    private ViewGroup upload_pic_container;
    private AgentLargeDialog agentLargeDialog;
    /**
     * Index of the tile tapped last, set by the plus-tile and thumbnail listeners, and -1 until
     * the first tap. The thumbnail viewer reads it as a pathList index, and handleCameraShutter
     * receives it as its argument.
     */
    private int position = -1;
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell a camera result
     * (2) from a gallery result (3).
     */
    private int IMAGE_CALLBACK = 2;
    private int GALLERY_CALLBACK = IMAGE_CALLBACK + 1;
    /**
     * beyondLimit tests count < PIC_LIMIT - 1, so the container holds at most five photo tiles. At
     * five children (four photos plus the plus tile), the next photo overwrites the plus tile
     * instead of adding a new tile.
     */
    private int PIC_LIMIT = 6;
    /**
     * Saved file paths, one per photo tile and in tile order, because thumbnails go in just before
     * the trailing plus tile while paths are appended. The clear and viewer listeners depend on
     * this to map a tile index to a path, and MultiThread uploads this same list. Additions and
     * removals happen inside synchronized (pathList).
     */
    protected ArrayList<String> pathList = new ArrayList<String>();
    private int screenWidth;
    private int screenHeight;
    /**
     * A load task writes this on its background thread. getHandledFilePath then reads it on that
     * thread, and applyBitmapToFrame reads it on the UI thread in onPostExecute. Null means the
     * image could not be decoded.
     */
    private Bitmap currentBitmap = null;
    public static final String CAMERA_PHOTO_SUB_PATH = "picture.jpg";
    private String CommitPhontoPath = CAMERA_SAVE_PATH;
    private LoadBitmapTask mLoadBitmapTask = null;
    private LoadShutterBitmapTask mLoadShutterBitmapTask = null;
    /**
     * Delivers upload results. handleMessage shows the text stored in this handler, not anything
     * carried in the Message.
     */
    UploadHandler mHandler = new UploadHandler("");
    MultiThread multiThread;
    
    @Override
    protected void findViews(View view)
    {
        // Screen size kept for the camera task, which decodes photos to about this size. Both
        // loading dialogs are built here and shown later.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        commitDialog = FrameUtils.createLoadingDialog(getActivity(), "提交中...");
        uploadImageDialog = FrameUtils.createLoadingDialog(getActivity(),
                "正在获取图片...");
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState)
    {
    }
    
    /**
     * Subclasses call this once their layout has the tile container. Until then addPlusPictures
     * and the listener helpers do nothing, since each one checks upload_pic_container for null.
     */
    protected void setupImagsContainer(ViewGroup upload_pic_container)
    {
        this.upload_pic_container = upload_pic_container;
        addPlusPictures();
    }
    
    @Override
    public void onClick(View v)
    {
        // The chooser reports which button was hit through the view's tag string: one tag starts
        // the camera, the other starts the gallery picker. The dialog is dismissed first in both
        // cases, and any other tag is ignored.
        if ("在线拍照".equals(v.getTag()))
        {
            if (agentLargeDialog.isShowing())
            {
                agentLargeDialog.dismiss();
            }
            handleCameraShutter(position);
        }
        else if ("本地相册".equals(v.getTag()))
        {
            if (agentLargeDialog.isShowing())
            {
                agentLargeDialog.dismiss();
            }
            handleCameraGallery();
        }
    }

    /**
     * Returns true as soon as any tile has its clear view hidden. Photo tiles get a visible clear
     * view in applyBitmapToFrame, so a hidden one marks a tile with no photo. A null container
     * also gives true. A container where every tile shows its clear view, or which has no tiles,
     * gives false.
     */
    private boolean hasPlusPic()
    {
        boolean result = true;
        if(upload_pic_container!=null)
        {
            int count = upload_pic_container.getChildCount();
            for(int i = 0; i < count; i ++)
            {
                View child = upload_pic_container.getChildAt(i);
                if(child != null)
                {
                    View clear = child.findViewById(R.id.activity_delivery_needs_pic_clear);
                    if(clear.getVisibility()!= View.VISIBLE)
                    {
                        return result;
                    }
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * True when the container already holds PIC_LIMIT - 1 or more children, or is null. With 5
     * children it is true, and applyBitmapToFrame overwrites the plus tile; with 4 it is false,
     * and a new tile is inserted.
     */
    private boolean beyondLimit()
    {
        boolean result = true;
        if(upload_pic_container!=null)
        {
            int count = upload_pic_container.getChildCount();
            if(count < PIC_LIMIT-1)
            {
                result = false;
            }
        }
        return result;
    }
    /**
     * Appends one plus tile. Its icon opens the chooser, and its clear view gets the same removal
     * listener as photo tiles.
     */
    private void addPlusPictures()
    {
        if (upload_pic_container != null)
        {
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.activity_worker_valuation_pic_item, null);
            ImageView icon = (ImageView)view
                    .findViewById(R.id.activity_delivery_needs_pic_icon);
            ImageView clear = (ImageView)view
                    .findViewById(R.id.activity_delivery_needs_pic_clear);
            icon.setImageResource(R.drawable.activity_needs_pic_plus);
            applyAddClickListener(icon);
            applyClearClickListener(view, clear);
            upload_pic_container.addView(view);
        }
    }
    
    /**
     * Records the tapped tile's index in position before the picker opens. The camera path later
     * receives it as an argument.
     */
    private void applyAddClickListener(final View icon)
    {
        if (upload_pic_container != null)
        {
            icon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    for (int i = 0; i < upload_pic_container.getChildCount(); i++)
                    {
                        View child = upload_pic_container.getChildAt(i);
                        // 确定当前点击的位置
                        if (child != null
                                && child.findViewById(
                                        R.id.activity_delivery_needs_pic_icon)
                                        .equals(icon))
                        {
                            position = upload_pic_container.indexOfChild(child);
                            break;
                        }
                    }
                    // 点击的加号不是多余的,弹出添加照片的窗口
                    if (position != -1)
                    {
                        agentLargeDialog = new AgentLargeDialog(v
                                .getContext());
                        agentLargeDialog.showAPicChooseDialog(
                                MultiImageUploadFragment.this,
                                MultiImageUploadFragment.this);
                    }
                }
            });
        }
    }

    /**
     * Finds the tile's index before removing the tile, so the matching pathList entry can be
     * located. The saved file is deleted together with its path.
     */
    private void applyClearClickListener(final View parent, final View clear)
    {
        if (upload_pic_container != null)
        {
            clear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    int curPos = -1;
                    for (int i = 0; i < upload_pic_container.getChildCount(); i++)
                    {
                        View child = upload_pic_container.getChildAt(i);
                        // 确定当前点击的位置
                        if (child != null
                                && child.findViewById(
                                        R.id.activity_delivery_needs_pic_clear)
                                        .equals(clear))
                        {
                            curPos = upload_pic_container.indexOfChild(child);
                            break;
                        }
                    }
                    // Removing the view first means the hasPlusPic scan below sees the container
                    // without this tile.
                    upload_pic_container.removeView(parent);
                    synchronized (pathList)
                    {
                        // The plus tile sits after every photo tile, so its index equals
                        // pathList.size() and this check stops it from removing a path. For a
                        // photo tile at index 1 of 3 paths, the file at pathList.get(1) is deleted
                        // and the later paths shift down by one.
                        if (curPos < pathList.size())
                        {
                            File file = new File(pathList.get(curPos));
                            file.delete();
                            pathList.remove(curPos);
                        }
                    }
                    //如果没有加号了,就增加一个加号
                    if(!hasPlusPic())
                    {
                        // If the overwrite branch of applyBitmapToFrame used up the plus tile,
                        // removing a photo adds one back at the end of the container.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_worker_valuation_pic_item, null);
                        ImageView icon = (ImageView)view.findViewById(R.id.activity_delivery_needs_pic_icon);
                        icon.setImageResource(R.drawable.activity_needs_pic_plus);
                        applyAddClickListener(icon);
                        upload_pic_container.addView(view);
                    }
                }
            });
        }
    }
    
    /**
     * Returns the longer screen side in pixels, for example 1920 on a 1080 x 1920 display. The
     * gallery task uses it as its decode limit.
     */
    private int getScreenImageSize()
    {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        return Math.max(outMetrics.heightPixels, outMetrics.widthPixels);
    }

    /**
     * Decodes only the image header via inJustDecodeBounds, so no pixels are allocated and the
     * size comes back in opts.outWidth and outHeight.
     */
    public static Rect loadBitmapBounds(Context context, Uri param)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        loadBitmap(context, param, opts);
        return new Rect(0, 0, opts.outWidth, opts.outHeight);
    }

    /**
     * Picks a power-of-two sample size that brings the chosen side to maxSideLength or below, then
     * decodes once at that size. The chosen side is the longer one, or the shorter one when
     * constrainedByMinSide is set.
     */
    public static Bitmap loadConstrainedBitmap(Uri uri, Context context,
            int maxSideLength, boolean constrainedByMinSide)
    {
        if (maxSideLength <= 0 || uri == null || context == null)
        {
            throw new IllegalArgumentException("bad argument to getScaledBitmap");
        }
        Rect bounds = loadBitmapBounds(context, uri);
        int w = bounds.width();
        int h = bounds.height();

        // Non-positive bounds return null without attempting a full decode.
        if (w <= 0 || h <= 0)
        {
            return null;
        }
        int longerSide = constrainedByMinSide ? Math.min(w, h) : Math.max(w, h);

        // Halves the side and doubles the sample until the side fits. For a 4000 x 3000 image with
        // limit 1920, the side goes 4000 to 2000 (sample 2) to 1000 (sample 4), so the image
        // decodes at about 1000 x 750.
        int sampleSize = 1;
        while (longerSide > maxSideLength)
        {
            longerSide >>>= 1;
            sampleSize <<= 1;
        }
        // Returns null if the sample would shrink the shorter side to zero pixels.
        if (sampleSize <= 0 || Math.min(w, h) / sampleSize <= 0)
        {
            return null;
        }
        return loadDownsampledBitmap(context, uri, sampleSize);
    }

    public static Bitmap loadDownsampledBitmap(Context context, Uri uri,
            int sampleSize)
    {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Asks the decoder for a bitmap that can be modified after loading.
        o.inMutable = true;
        o.inSampleSize = sampleSize;
        return loadBitmap(context, uri, o);
    }

    /**
     * Opens the URI through the ContentResolver, so file and content URIs both work. A missing
     * source gives null, and the stream is closed in every case. With inJustDecodeBounds set, the
     * result is null but o holds the size.
     */
    public static Bitmap loadBitmap(Context context, Uri uri,
            BitmapFactory.Options o)
    {
        Bitmap bitmap = null;
        if (uri == null || context == null)
        {
            throw new IllegalArgumentException("bad argument to loadBitmap");
        }
        InputStream is = null;
        try
        {
            is = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is, null, o);
        }
        catch (FileNotFoundException e)
        {
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    
    /**
     * Maps the EXIF orientation tag of the file at path to clockwise degrees: 0, 90, 180 or 270.
     * An unreadable file, a missing tag or a mirrored orientation all give 0.
     */
    static int getImageDegree(String path)
    {
        ExifInterface exif = null;
        try
        {
            exif = new ExifInterface(path);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        int degree = 0;
        if (exif != null)
        {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation)
            {
                default:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * Reads the EXIF degree of a picked image from the file path in the DATA column of the
     * provider's first row. No row, no such column or no cursor gives 0.
     */
    static int getImageDegree(Context context, Uri uri)
    {
        int degree = 0;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null)
        {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst() && column != -1)
            {
                degree = getImageDegree(cursor.getString(column));
            }
            cursor.close();
        }
        return degree;
    }

    /**
     * Returns the same bitmap for a null input or 0 degrees. Otherwise it returns a new filtered
     * bitmap with the rotation applied; the sides swap for 90 and 270, so 1000 x 750 becomes 750 x
     * 1000.
     */
    static Bitmap rotateBitmap(Bitmap bitmap, int degree)
    {
        if (bitmap == null || degree == 0)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves currentBitmap as a quality-100 JPEG named with a running number followed by
     * CAMERA_PHOTO_SUB_PATH, adds the path to pathList and returns it. Returns null only when
     * there is no bitmap. Runs on the load task's background thread.
     */
    private String getHandledFilePath()
    {
        if (currentBitmap == null)
        {
            return null;
        }
        // The number continues from the last saved path. With no paths, the file is 0picture.jpg.
        // If the last path ends in 2picture.jpg, splitting that name on the suffix leaves "2", and
        // the new file is 3picture.jpg.
        int pos = pathList.size();
        if (pathList.size() > 0)
        {
            String[] pathParts = pathList.get(pathList.size() - 1).split("/");
            String lastStr = pathParts[pathParts.length - 1];
            String[] split = null;
            if (lastStr != null)
            {
                split = lastStr.split(CAMERA_PHOTO_SUB_PATH);
            }
            if (split != null && split.length > 0)
            {
                String number = split[0];
                pos = (Integer.parseInt(number) + 1);
            }
        }

        File dir = new File(CommitPhontoPath);
        if (dir.exists())
        {
            dir.delete();
        }
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        File file = new File(dir, pos + CAMERA_PHOTO_SUB_PATH);
        synchronized (pathList)
        {
            if (!pathList.contains(file.getAbsoluteFile()))
            {
                pathList.add(file.getAbsolutePath());
            }
        }
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            // flush runs only when compress reports success; the stream is closed in the finally
            // block either way.
            if (currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
            {
                out.flush();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }
    
    /**
     * Shows the newly saved photo as a square thumbnail of activity_pic_thum_size. Normally it
     * adds a new tile just before the trailing plus tile; at the limit, it turns the plus tile
     * itself into a photo tile. Each photo icon carries its file path as its tag and opens the
     * viewer when tapped.
     */
    private void applyBitmapToFrame(String filePath)
    {
        if (currentBitmap != null)
        {
            int picSize = getResources().getDimensionPixelSize(
                    R.dimen.activity_pic_thum_size);
            if (!beyondLimit())
            {
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.activity_worker_valuation_pic_item, null);
                ImageView icon = (ImageView)view
                        .findViewById(R.id.activity_delivery_needs_pic_icon);
                ImageView clear = (ImageView)view
                        .findViewById(R.id.activity_delivery_needs_pic_clear);
                Bitmap tempBitmap = Bitmap.createScaledBitmap(currentBitmap,
                        picSize, picSize, true);
                icon.setImageBitmap(tempBitmap);
                icon.setTag(filePath);
                clear.setVisibility(View.VISIBLE);
                // Index getChildCount() - 1 puts the tile in front of the plus tile, which keeps
                // tile order equal to pathList order.
                upload_pic_container.addView(view,
                        upload_pic_container.getChildCount() - 1);

                applyPicBrowserClick(icon);
                applyClearClickListener(view, clear);
            }
            else
            {
                // 覆盖加号
                View view = upload_pic_container
                        .getChildAt(upload_pic_container.getChildCount() - 1);
                ImageView icon = (ImageView)view
                        .findViewById(R.id.activity_delivery_needs_pic_icon);
                ImageView clear = (ImageView)view
                        .findViewById(R.id.activity_delivery_needs_pic_clear);
                Bitmap tempBitmap = Bitmap.createScaledBitmap(currentBitmap,
                        picSize, picSize, true);
                icon.setTag(filePath);
                icon.setImageBitmap(tempBitmap);
                icon.setOnClickListener(null);
                clear.setVisibility(View.VISIBLE);
                applyPicBrowserClick(icon);
                applyClearClickListener(view, clear);
            }
        }
        else
        {
            // With no bitmap, getHandledFilePath has returned null, so a failed decode ends with a
            // toast here.
            if (filePath == null)
            {
                Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
    
    /**
     * Replaces the icon's click action with a full-size viewer. The viewer finds the tile's index
     * and stores it in position. If a path exists at that index, it decodes that file into a
     * DeliveryNeedsPicSelectDialog.
     */
    private void applyPicBrowserClick(final View icon)
    {
        if (upload_pic_container != null)
        {
            icon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    for (int i = 0; i < upload_pic_container.getChildCount(); i++)
                    {
                        View child = upload_pic_container.getChildAt(i);
                        // 确定当前点击的位置,用来显示照片
                        if (child != null
                                && child.findViewById(
                                        R.id.activity_delivery_needs_pic_icon)
                                        .equals(icon))
                        {
                            position = upload_pic_container.indexOfChild(child);
                            break;
                        }
                    }
                    // The viewer writes position, the same field the chooser path uses, so tapping
                    // a photo changes the index later passed to handleCameraShutter.
                    synchronized (pathList)
                    {
                        if (position < pathList.size())
                        {
                            DeliveryNeedsPicSelectDialog deliveryNeedsPicSelectDialog = new DeliveryNeedsPicSelectDialog(
                                    getActivity());
                            deliveryNeedsPicSelectDialog
                                    .setImageBitmap(BitmapFactory
                                            .decodeFile(pathList
                                                    .get(position)));
                            deliveryNeedsPicSelectDialog.show();
                        }
                    }

                }
            });
        }

    }

    /**
     * The camera writes to "picture.jpg" under CommitPhontoPath. onActivityResult
     * rebuilds the same path from CAMERA_SAVE_PATH. It can only find the
     * photo while the two paths match.
     */
    private void handleCameraShutter(int position)
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 判断内存卡是否存在
        {
            try
            {
                File dir = new File(CommitPhontoPath);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile = new File(dir, CAMERA_PHOTO_SUB_PATH);
                Uri photoUri = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoUri);
                // A missing camera activity is caught below, and nothing further happens.
                startActivityForResult(intent, IMAGE_CALLBACK);
            }
            catch (ActivityNotFoundException anfe)
            {
            }
        }
        else
        {
            showToast("没有外部存储设备，请插入SD卡!");
        }
    }
    
    /**
     * Opens the system picker over external images. The chosen item's URI comes back in
     * onActivityResult under GALLERY_CALLBACK.
     */
    private void handleCameraGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_CALLBACK);
    }
    
    /**
     * Continues only for RESULT_OK with mounted storage. A camera result is read from the fixed
     * file the camera was told to write; a gallery result is read from the returned URI. Each is
     * handled in its own AsyncTask while the loading dialog shows. A cancel does nothing, and any
     * other result code shows a toast with duration 1, the value of LENGTH_LONG.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))// 判断内存卡是否存在
            {
                return;
            }
            else
            {
                if (requestCode == IMAGE_CALLBACK
                        || requestCode == GALLERY_CALLBACK)
                {
                    // onPostExecute of either task dismisses the dialog held in this field when it
                    // runs.
                    uploadImageDialog = null;
                    uploadImageDialog = FrameUtils.createLoadingDialog(
                            getActivity(), "正在获取图片...");
                    if (!uploadImageDialog.isShowing())
                    {
                        uploadImageDialog.show();
                    }
                }
                if (requestCode == IMAGE_CALLBACK)
                {
                    File picture = new File(CAMERA_SAVE_PATH
                            + CAMERA_PHOTO_SUB_PATH);

                    mLoadShutterBitmapTask = new LoadShutterBitmapTask(
                            requestCode);
                    mLoadShutterBitmapTask.execute(picture.getAbsolutePath());
                }
                else if (requestCode == GALLERY_CALLBACK)
                {
                    if (data != null)
                    {
                        Uri uri = data.getData();
                        if (uri != null)
                        {
                            mLoadBitmapTask = new LoadBitmapTask(requestCode);
                            mLoadBitmapTask.execute(uri);
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "图片加载失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
        else if (resultCode != Activity.RESULT_CANCELED)
        {
            Toast.makeText(getActivity(), "内存不足，请及时清理内存，卸载不常用的应用可以解决哦！",
                    1).show();
        }
    }

    /**
     * Decodes a file so that both sides end up near destWidth x destHeight. The sample size comes
     * from whichever side exceeds its target by the larger ratio. For 4000 x 3000 against 1080 x
     * 1920, 3000/1920 is about 1.56 and 4000/1080 about 3.70, so the width decides and
     * inSampleSize is ceil(3.70) = 4. Images smaller than the target get 1.
     */
    public static Bitmap getZoomBitmapFromURI(String filePath, int destWidth, int destHeight)
    {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, ops);
        ops.inSampleSize = 1;
        int oHeight = ops.outHeight;
        int oWidth = ops.outWidth;
        if((float)oHeight/destHeight<(float)oWidth/destWidth)
        {
            ops.inSampleSize = (int)Math.ceil(oWidth
                    /((float)destWidth));
        }
        else
        {
            ops.inSampleSize = (int)Math.ceil(oHeight
                    / ((float)destHeight));
        }
        ops.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, ops);
    }

    /**
     * Starts an upload of the files in pathList together with map on a new thread. A fresh loading
     * dialog shows until UploadHandler closes it. commitDialog must already exist from findViews,
     * because its state is checked first.
     */
    protected void commit(HashMap<String, String> map, URL url)
    {
        multiThread = new MultiThread(map, url);
        if (commitDialog.isShowing())
        {
            commitDialog.dismiss();
        }
        commitDialog = FrameUtils.createLoadingDialog(getActivity(),
                "提交中...");
        commitDialog.show();
        new Thread(multiThread).start(); 
    }

    /**
     * The upload thread sets message just before sending an empty message, and handleMessage shows
     * it.
     */
    class UploadHandler extends Handler
    {
        String message = "";
        public UploadHandler(String msg)
        {
            message = msg;
        }
        
        public String getMessage()
        {
            return message;
        }
        public void setMessage(String message)
        {
            this.message = message;
        }

        /**
         * Success (what 1) and failure (what 0) end the same way: close the dialog, toast the
         * stored text, and finish the host activity if the fragment is still attached.
         */
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (commitDialog != null && commitDialog.isShowing())
            {
                commitDialog.dismiss();
            }
            showToast(message);
            if (getActivity() != null)
            {
                getActivity().finish();
            }
        }

    }

    /**
     * Holds the form fields and target URL for one upload started by commit.
     */
    class MultiThread implements Runnable
    {
        URL url = null;
        HashMap<String,String> map;

        public MultiThread(HashMap<String,String> map, URL url)
        {
            this.map = map;
            this.url = url;
        }
        
        public void run()
        {
            MultiUploadUtils multiUploadUtils = new MultiUploadUtils();
            // onSuccess passes on the message from the callback, while onFailed uses a fixed
            // failure text. Both hand off to mHandler, because this code runs on a plain
            // background thread and the dialog and activity are handled from the handler.
            multiUploadUtils.setCommitCallback(new MultiUploadUtils.CommitCallback() {
                public void onSuccess(String message, String data)
                {
                    mHandler.setMessage(message);
                    mHandler.sendEmptyMessage(1);
                }
                public void onFailed()
                {
                    mHandler.setMessage("订单生成失败");
                    mHandler.sendEmptyMessage(0);
                }
            });
            multiUploadUtils.upload(pathList,map, url, "--", "ABCDEFG", "\r\n");
        }
    }

    /**
     * Gallery path. The field initializers run when onActivityResult creates the task, so they
     * capture the screen limit and the application context before doInBackground starts.
     */
    private class LoadBitmapTask extends AsyncTask<Uri, Void, String>
    {
        int requestCode;
        int mBitmapSize = getScreenImageSize();
        Context mContext = getActivity().getApplicationContext();
        int degree;
        
        public LoadBitmapTask(int requestCode)
        {
            this.requestCode = requestCode;
        }
        
        protected String doInBackground(Uri... params)
        {
            Uri uri = params[0];
            // Rotation is read through the media provider's DATA column. The pixels are decoded
            // with the longer side limited to the screen's longer side.
            degree = getImageDegree(getActivity(), uri);
            // Order: decode and downsample, then BitmapUtils.compressLargeImage, then rotate. The
            // rotated result is what getHandledFilePath saves.
            currentBitmap = rotateBitmap(BitmapUtils.compressLargeImage(loadConstrainedBitmap(
                    uri, mContext, mBitmapSize, false)), degree);
            return getHandledFilePath();
        }

        @Override
        protected void onPostExecute(String filePath)
        {
            // Back on the UI thread: add or update the tile, then close the loading dialog.
            applyBitmapToFrame(filePath);
            uploadImageDialog.dismiss();
        }
    }
    
    /**
     * Camera path. Same steps as LoadBitmapTask, but it starts from a file path: it reads EXIF
     * directly from the file and decodes with getZoomBitmapFromURI to about the screen size
     * recorded in findViews.
     */
    private class LoadShutterBitmapTask extends AsyncTask<String, Void, String>
    {
        int requestCode;
        Context mContext = getActivity().getApplicationContext();
        int mBitmapSize = getScreenImageSize();
        int degree;

        public LoadShutterBitmapTask(int requestCode)
        {
            this.requestCode = requestCode;
        }

        @Override
        protected String doInBackground(String... params)
        {
            degree = getImageDegree(params[0]);
            currentBitmap = rotateBitmap(BitmapUtils.compressLargeImage(getZoomBitmapFromURI(params[0],screenWidth,screenHeight)), degree);
            return getHandledFilePath();
        }

        @Override
        protected void onPostExecute(String filePath)
        {
            applyBitmapToFrame(filePath);
            uploadImageDialog.dismiss();
        }
    }

    /**
     * This fragment gives no up-navigation target.
     */
    @Override
    public FragmentInfo getNavigtionUpToFragment()
    {
        return null;
    }
    
    @Override
    protected ActionBar getSupportActionBar()
    {
        return super.getSupportActionBar();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
}
