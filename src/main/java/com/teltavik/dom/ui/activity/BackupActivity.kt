/*
 * Shows a screen with two rows: one backs up the shelf and the other synchronizes it from a
 * backup, with colours for light or dark mode. bindView finds the views and sends both row clicks
 * to onBackupClick, which opens ShelfBackupDialogFragment. After the user confirms, a wait dialog
 * shows while ShelfOperationUtil runs, and then a toast reports the result code. Synchronization
 * also posts ShelfBackupRefresh on EventBus.
 */
package com.teltavik.dom.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.eventbus.ShelfBackupRefresh
import com.teltavik.dom.ui.dialog.ShelfBackupDialogFragment
import com.teltavik.dom.ui.dialog.WaitDialogUtils
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.ui.utils.ShelfOperationUtil
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.SystemUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BackupActivity : BaseActivity() {

    /**
     * Each lateinit view here is assigned only in bindView, and reading one earlier throws
     * UninitializedPropertyAccessException, so initView and onThemeChanged need bindView to have
     * run first.
     */
    private lateinit var activity_backup_backups_title: TextView
    private lateinit var activity_backup_backups_layout: RelativeLayout
    private lateinit var activity_backup_synchronization_layout: RelativeLayout
    private lateinit var public_sns_topbar_back_img: ImageView
    private lateinit var activity_backup_backups_iv: ImageView
    private lateinit var activity_backup_synchronization_iv: ImageView
    private lateinit var layout: LinearLayout
    private lateinit var liactivity_backup_layne: View
    /**
     * Holds the same view as activity_backup_backups_layout, since both are found by
     * R.id.activity_backup_backups_layout, and the synchronization pair works the same way.
     */
    private lateinit var mActivityBackupBackupsLayout: View
    private lateinit var mActivityBackupSynchronizationLayout: View

    override fun initContentView(): Int {
        // Sets the base-class flags while returning the layout id, and takes the top bar title
        // from the BackupActivity_title string.
        USE_EventBus = true
        FULL_CCREEN = true
        USE_PUBLIC_BAR = true
        public_sns_topbar_title_id = R.string.BackupActivity_title
        return R.layout.activity_backup
    }

    override fun initView() {
        //自定义padding
        layout.setPadding(0, TOP_HEIGTH, 0, 0)
        // The inner container gets a MyShape background in the app's white-or-black colour, as it
        // is when initView runs.
        liactivity_backup_layne.background = MyShape.setMyShape(activity, 15, ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        // Here only dark mode overrides the outer background, so light mode keeps the XML
        // background, while onThemeChanged always sets one of two colours.
        if (SystemUtil.isAppDarkMode(activity)) layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722))
    }

    override fun bindView(bindSource: View) {
        activity_backup_backups_title = bindSource.findViewById(R.id.activity_backup_backups_title)
        activity_backup_backups_layout = bindSource.findViewById(R.id.activity_backup_backups_layout)
        activity_backup_synchronization_layout = bindSource.findViewById(R.id.activity_backup_synchronization_layout)
        public_sns_topbar_back_img = bindSource.findViewById(R.id.public_sns_topbar_back_img)
        activity_backup_backups_iv = bindSource.findViewById(R.id.activity_backup_backups_iv)
        activity_backup_synchronization_iv = bindSource.findViewById(R.id.activity_backup_synchronization_iv)
        layout = bindSource.findViewById(R.id.activity_backup_layout)
        liactivity_backup_layne = bindSource.findViewById(R.id.activity_backup_lay)
        mActivityBackupBackupsLayout = bindSource.findViewById(R.id.activity_backup_backups_layout)
        // Both rows share one listener body, and onBackupClick tells them apart by view id.
        mActivityBackupBackupsLayout.setOnClickListener { v -> onBackupClick(v) }
        mActivityBackupSynchronizationLayout = bindSource.findViewById(R.id.activity_backup_synchronization_layout)
        mActivityBackupSynchronizationLayout.setOnClickListener { v -> onBackupClick(v) }
    }


    /**
     * Both methods are empty, so the screen loads no data and ignores any JSON passed in.
     */
    override fun initData() {}

    override fun initInfo(json: String) {}

    /**
     * Reapplies the theme when it changes, giving icons and titles the font colour and containers
     * the background colour so text stays readable in either mode.
     */
    override fun onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity))
        // Fits-system-windows is on in light mode and off in dark mode.
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity))
        layout.setBackgroundColor(ContextCompat.getColor(activity, if (SystemUtil.isAppDarkMode(activity)) R.color.black_181722 else R.color.gray_bg))
        activity_backup_backups_layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        activity_backup_synchronization_layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        public_sns_topbar_layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        ColorsUtil.setTintColor(public_sns_topbar_back_img, ColorsUtil.getFontWhiteOrBlackColor(activity))
        ColorsUtil.setTintColor(activity_backup_backups_iv, ColorsUtil.getFontWhiteOrBlackColor(activity))
        ColorsUtil.setTintColor(activity_backup_synchronization_iv, ColorsUtil.getFontWhiteOrBlackColor(activity))
        public_sns_topbar_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        activity_backup_backups_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
    }

    private fun onBackupClick(view: View) {
        when (view.id) {
            R.id.activity_backup_backups_layout -> {
                // The backup row passes 1 and the synchronization row passes 2 to the dialog. The
                // callback gets whether the user confirmed and the chosen Uri, and when ok is
                // false nothing happens.
                ShelfBackupDialogFragment(activity, 1) { ok, Uri ->
                    if (ok) {
                        WaitDialogUtils.showDialog(activity, 1)
                        ShelfOperationUtil.backupShelfBean(activity, Uri) { backup_isok ->
                            WaitDialogUtils.dismissDialog()
                            // Only a result of exactly 100 counts as success: 100 shows the
                            // success toast, and 0 or any other code shows the failure toast.
                            // runOnUiThread keeps the toast on the main thread whichever thread
                            // calls back.
                            runOnUiThread { if (backup_isok == 100) MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.BackupActivity_backups_success)) else MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.BackupActivity_backups_fail)) }
                        }
                    }
                }.show(supportFragmentManager, "ShelfBackupDialogFragment")

            }
            R.id.activity_backup_synchronization_layout -> {
                ShelfBackupDialogFragment(activity, 2) { ok, Uri ->
                    if (ok) {
                        WaitDialogUtils.showDialog(activity, 1)
                        ShelfOperationUtil.synchronizationShelfBean(activity, Uri) { synchronization_isok ->
                            WaitDialogUtils.dismissDialog()
                            // The event is posted before the result is checked, so subscribers are
                            // notified after failed synchronizations as well.
                            EventBus.getDefault().post(ShelfBackupRefresh(true))
                            runOnUiThread { if (synchronization_isok == 100) MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.BackupActivity_synchronization_success)) else MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.BackupActivity_synchronization_fail)) }
                        }
                    }
                }.show(supportFragmentManager, "ShelfBackupDialogFragment")
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN) fun onNullRefresh() {}
}
