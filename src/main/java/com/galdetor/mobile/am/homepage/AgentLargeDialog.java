/*
 * Shows a themed dialog holding a vertical list of tappable text rows, built when a show method
 * runs. Each row is inflated from a row layout into the container of a shared dialog layout. Each
 * show method measures its rows with no size limit, sums their heights and caps the window height
 * at app_agent_big_dialog_height. Short lists therefore fit their content, and long ones stop at
 * the cap. Two methods use fixed labels for choosing a picture source, while showAgentDialog takes
 * any labels with one shared listener. As a GestureImageView tap-up listener, the dialog cancels
 * itself.
 */
package com.galdetor.mobile.am.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.magic.view.GestureImageView;

public class AgentLargeDialog extends Dialog implements GestureImageView.TapupListaner {

    /**
     * Context used to inflate rows and to read the screen width; it is the same context passed to
     * the Dialog constructor.
     */
    private Context context ;

    public AgentLargeDialog(Context context){
        super(context, R.style.StyleListDialogTheme);
        this.context = context ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The activity must implement View.OnClickListener, otherwise the casts below throw
     * ClassCastException. All three rows share that one listener, which can tell them apart by the
     * tag set equal to each label.
     */
    public void showPicChooseDialog(Activity activity){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_agent_big_dialog, null) ;
        ViewGroup activity_big_dialog_container = (ViewGroup) view.findViewById(R.id.activity_big_dialog_container) ;
        // Running sum of the rows' natural heights, later compared against the height cap.
        int totalHeight = 0 ;
        View page = inflater.inflate(R.layout.activity_agent_big_item, null);
        TextView textView = (TextView) page.findViewById(R.id.activity_big_dialog_label) ;
        textView.setText("浏览本图");
        textView.setTag("浏览本图");
        textView.setOnClickListener((View.OnClickListener) activity);
        activity_big_dialog_container.addView(page);
        // UNSPECIFIED asks the row for its natural size, since it is not yet laid out in a window.
        // For example, three rows of 120px each add up to 360px.
        page.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        totalHeight += page.getMeasuredHeight() ;
        page = inflater.inflate(R.layout.activity_agent_big_item, null);
        TextView textView1 = (TextView) page.findViewById(R.id.activity_big_dialog_label) ;
        textView1.setText("在线拍照");
        textView1.setTag("在线拍照");
        textView1.setOnClickListener((View.OnClickListener) activity);
        activity_big_dialog_container.addView(page);
        page.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        totalHeight += page.getMeasuredHeight() ;
        page = inflater.inflate(R.layout.activity_agent_big_item, null);
        TextView textView2 = (TextView) page.findViewById(R.id.activity_big_dialog_label) ;
        textView2.setText("本地相册");
        textView2.setTag("本地相册");
        textView2.setOnClickListener((View.OnClickListener) activity);
        activity_big_dialog_container.addView(page);
        page.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        totalHeight += page.getMeasuredHeight() ;
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is the screen width minus the margin on each side. For example, a 1080px screen
        // with a 40px margin gives 1080 - 80 = 1000px.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.app_dialog_margin)*2;
        // The height never exceeds the dimension cap. For example, 360px of rows with a 300px cap
        // gives 300px; with a 400px cap it gives 360px.
        lp.height = Math.min(totalHeight, getContext().getResources().getDimensionPixelSize(R.dimen.app_agent_big_dialog_height));
        // Touching outside the dialog closes it without any row being chosen.
        setCanceledOnTouchOutside(true);
        dialogWindow.setAttributes(lp);
        show();

    }

    /**
     * Two-row variant in which each row gets its own listener, so routing does not depend on tags.
     * The width comes from the constructor context's display metrics rather than from an activity.
     */
    public void showAPicChooseDialog(View.OnClickListener shutterListener, View.OnClickListener galleryListener){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_agent_big_dialog, null) ;
        ViewGroup activity_big_dialog_container = (ViewGroup) view.findViewById(R.id.activity_big_dialog_container) ;
        int totalHeight = 0 ;
        View page = inflater.inflate(R.layout.activity_agent_big_item, null);
        TextView textView = (TextView) page.findViewById(R.id.activity_big_dialog_label) ;
        textView.setText("在线拍照");
        textView.setTag("在线拍照");
        textView.setOnClickListener(shutterListener);
        activity_big_dialog_container.addView(page);
        page.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        totalHeight += page.getMeasuredHeight() ;
        page = inflater.inflate(R.layout.activity_agent_big_item, null);
        TextView textView1 = (TextView) page.findViewById(R.id.activity_big_dialog_label) ;
        textView1.setText("本地相册");
        textView1.setTag("本地相册");
        textView1.setOnClickListener(galleryListener);
        activity_big_dialog_container.addView(page);
        page.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        totalHeight += page.getMeasuredHeight() ;
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = context.getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.app_dialog_margin)*2;
        lp.height = Math.min(totalHeight, getContext().getResources().getDimensionPixelSize(R.dimen.app_agent_big_dialog_height));
        setCanceledOnTouchOutside(true);
        dialogWindow.setAttributes(lp);
        show();
    }


    /**
     * labelArray must not be null, since its length is read. An empty array adds no rows, leaving
     * totalHeight at 0.
     */
    public void showAgentDialog(String[] labelArray,View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_agent_big_dialog, null) ;
        ViewGroup activity_big_dialog_container = (ViewGroup) view.findViewById(R.id.activity_big_dialog_container) ;
        int totalHeight = 0 ;
        for (int i = 0; i < labelArray.length; i++) {
            View page = inflater.inflate(R.layout.activity_agent_big_item, null);
            TextView textView = (TextView) page.findViewById(R.id.activity_big_dialog_label) ;
            textView.setText(labelArray[i]);
            // Rows here get no tag, so the shared listener must tell them apart some other way,
            // such as by the clicked TextView's text.
            textView.setOnClickListener(clickListener);
            activity_big_dialog_container.addView(page);
            page.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += page.getMeasuredHeight() ;
        }
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Only the height is changed here. Width keeps whatever the window attributes already
        // held, and touching outside is not set to cancel.
        lp.height = Math.min(totalHeight,getContext().getResources().getDimensionPixelSize(R.dimen.app_agent_big_dialog_height));
        dialogWindow.setAttributes(lp);
        show();
    }

    @Override
    public void onTapUp() {
        // cancel() rather than dismiss(), so any cancel listener registered on the dialog also
        // runs.
        cancel();
    }
}
