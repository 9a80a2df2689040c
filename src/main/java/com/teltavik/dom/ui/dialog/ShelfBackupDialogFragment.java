/*
 * Shows a centered confirm dialog for either backing up (type 1) or syncing (any other type) the
 * bookshelf, with a checkbox row and cancel and confirm buttons. bindView looks up the views and
 * sends every click to onDialogBackupOnclick. initView then sizes the card, themes it and fills in
 * the texts for the chosen type. The isCheck flag is the only state shared between the checkbox
 * row and the confirm button. The caller's OnShelfBackupDialogListener hears the choice just
 * before the dialog dismisses itself.
 */
package com.teltavik.dom.ui.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseDialogFragment;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;

//备份&&同步 书架
public class ShelfBackupDialogFragment extends BaseDialogFragment {

    //type  1 备份  2 同步
    private int type=2;
    /**
     * Null when the dialog is built with the no-argument constructor; the buttons then only
     * dismiss.
     */
    private OnShelfBackupDialogListener listener=null;

    private LinearLayout layout;
    private ImageView dialog_shelf_backup_img;
    private ImageView dialog_shelf_backup_check_image;
    private TextView dialog_shelf_backup_title;
    private TextView dialog_shelf_backup_info;
    private TextView dialog_shelf_backup_comfit;
    private TextView dialog_shelf_backup_check_tv;

    private View mDialogShelfBackupCheckLayout;
    private View mDialogShelfBackupCancel;
    private View mDialogShelfBackupComfit;

    /**
     * Starts true and flips on each tap of the checkbox row; only the confirm button reports it.
     */
    private boolean isCheck=true;

    /**
     * Leaves type at 2 and listener at null, so the dialog shows the sync texts and reports to no
     * one.
     */
    public ShelfBackupDialogFragment() {
    }

    public ShelfBackupDialogFragment(FragmentActivity activity, int type, OnShelfBackupDialogListener listener){
        super(Gravity.CENTER,activity);
        // Back presses and outside touches do not close the dialog, so only the cancel and confirm
        // buttons dismiss it, each after notifying the listener.
        setCancelable(false);
        this.type = type;
        this.listener = listener;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_shelf_backup;
    }

    @Override
    public void bindView(View view) {
        layout = view.findViewById(R.id.dialog_shelf_backup_layout);
        dialog_shelf_backup_img = view.findViewById(R.id.dialog_shelf_backup_img);
        dialog_shelf_backup_check_image = view.findViewById(R.id.dialog_shelf_backup_check_image);
        dialog_shelf_backup_title = view.findViewById(R.id.dialog_shelf_backup_title);
        dialog_shelf_backup_info = view.findViewById(R.id.dialog_shelf_backup_info);
        dialog_shelf_backup_comfit = view.findViewById(R.id.dialog_shelf_backup_comfit);
        dialog_shelf_backup_check_tv = view.findViewById(R.id.dialog_shelf_backup_check_tv);

        mDialogShelfBackupCheckLayout = view.findViewById(R.id.dialog_shelf_backup_check_layout);
        mDialogShelfBackupCancel = view.findViewById(R.id.dialog_shelf_backup_cancel);
        // Uses the same id as dialog_shelf_backup_comfit, so both fields refer to one view: one is
        // styled, the other gets the click listener.
        mDialogShelfBackupComfit = view.findViewById(R.id.dialog_shelf_backup_comfit);

        // All three clickable views go to one handler, which tells them apart by view id.
        mDialogShelfBackupCheckLayout.setOnClickListener(v->{
            onDialogBackupOnclick(v);
        });
        mDialogShelfBackupCancel.setOnClickListener(v->{
            onDialogBackupOnclick(v);
        });
        mDialogShelfBackupComfit.setOnClickListener(v->{
            onDialogBackupOnclick(v);
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initInfo(String info) {

    }

    @Override
    public void initView() {

        // Reads layout and the text views assigned in bindView, so bindView must have run first.
        MyShape.setGradient(activity,dialog_shelf_backup_comfit);
        // The card is the screen width minus 94dp, with a 278:298 aspect ratio. At 1080px wide and
        // 94dp = 282px, width = 798 and height = 798*298/278 = 855 after integer division.
        int width = ScreenSizeUtils.getInstance(activity).getScreenWidth()-ImageUtil.dp2px(activity,94);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height  = width * 298/278;
        layout.setLayoutParams(layoutParams);
        // Light mode uses the bitmap background. Dark mode swaps in a rounded shape with a dark
        // fill and turns the title white for contrast.
        if(!SystemUtil.isAppDarkMode(activity)){
            layout.setBackgroundResource(R.mipmap.dialog_bg);
        }else{
            dialog_shelf_backup_title.setTextColor(Color.WHITE);
            layout.setBackground(MyShape.setMyShape(activity,10, ContextCompat.getColor(activity,R.color.black_181722)));
        }
        // Only type 1 shows the backup texts; 2 and every other value fall through to the sync
        // texts.
        if(type==1){
            dialog_shelf_backup_title.setText(LanguageUtil.getString(activity,R.string.BackupActivity_backups));
            dialog_shelf_backup_info.setText(LanguageUtil.getString(activity,R.string.BackupActivity_backups_info));
            dialog_shelf_backup_comfit.setText(LanguageUtil.getString(activity,R.string.app_backups));
            dialog_shelf_backup_check_tv.setText(LanguageUtil.getString(activity,R.string.BackupActivity_backup_save_shelf));
            dialog_shelf_backup_img.setImageResource(R.mipmap.icon_shelf_synchronization);
        }else{
            dialog_shelf_backup_title.setText(LanguageUtil.getString(activity,R.string.BackupActivity_synchronization));
            dialog_shelf_backup_info.setText(LanguageUtil.getString(activity,R.string.BackupActivity_synchronization_info));
            dialog_shelf_backup_comfit.setText(LanguageUtil.getString(activity,R.string.app_synchronization));
            dialog_shelf_backup_check_tv.setText(LanguageUtil.getString(activity,R.string.BackupActivity_synchronization_save_shelf));
            dialog_shelf_backup_img.setImageResource(R.mipmap.icon_shelf_backup);
        }

    }

    private void onDialogBackupOnclick(View v) {
        int id = v.getId();
        // With isCheck true, a tap shows the unchecked image and sets isCheck to false; a second
        // tap shows the checked image and sets it back to true.
        if (id == R.id.dialog_shelf_backup_check_layout) {
            if(isCheck == false){
                dialog_shelf_backup_check_image.setImageResource(R.mipmap.book_checked);
            }else {
                dialog_shelf_backup_check_image.setImageResource(R.mipmap.book_unchecked);
            }
            isCheck = !isCheck;
        } else if (id == R.id.dialog_shelf_backup_cancel) {
            // Cancel reports (false, false) whatever the checkbox shows.
            if (listener != null) {
                listener.onComfit(false,false);
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.dialog_shelf_backup_comfit) {
            // Confirm reports true plus the current checkbox state. The listener runs before the
            // dialog is dismissed.
            if (listener != null) {
                listener.onComfit(true,isCheck);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Gets one call per closing button: isComfit tells confirm from cancel, and isCheck is
     * meaningful only when isComfit is true.
     */
    public interface OnShelfBackupDialogListener{
        void onComfit(boolean isComfit,boolean isCheck);
    }
}
