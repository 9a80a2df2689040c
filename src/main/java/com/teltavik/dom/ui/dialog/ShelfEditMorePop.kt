/*
 * Shows a small popup of fixed size with two rows, a history row and an edit row. Their labels,
 * icons and click results depend on whether a shelf fragment was passed in. The constructor sets
 * the size and then calls onCreate. bindView looks up the rows and wires both to onCommentClick,
 * and initView adjusts texts, icons and the edit row's state. Each click either starts an activity
 * or goes to the supplied item-click listener, and then the popup is dismissed.
 */
package com.teltavik.dom.ui.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.teltavik.dom.R
import com.teltavik.dom.base.BasePopupWindow
import com.teltavik.dom.ui.activity.BaseOptionActivity
import com.teltavik.dom.ui.fragment.ShelfFragment
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener
import com.teltavik.dom.utils.LanguageUtil

class ShelfEditMorePop(private val shelfFragment: ShelfFragment?, private val isRight: Boolean, activity: Activity, private val scOnItemClickListener2: SCOnItemClickListener<*>) : BasePopupWindow() {


    init {

        // Width and height are assigned before onCreate(activity) is called, so they are already
        // set when it runs.
        width = ImageUtil.dp2px(activity, 130f)
        height = ImageUtil.dp2px(activity, 85f)
        onCreate(activity)
    }

    private lateinit var  mDialogShelfEditMoreHis:View
    private lateinit var  mDialogShelfEditMoreEdit:View
    private lateinit var dialog_shelf_edit_more_edit_t: TextView
    private lateinit var dialog_shelf_edit_more_edit_img: ImageView
    private lateinit var dialog_shelf_edit_more_his_text: TextView
    private lateinit var dialog_shelf_edit_more_his_img: ImageView
    /**
     * Holds the same view as mDialogShelfEditMoreEdit, because both are looked up with
     * R.id.dialog_shelf_edit_more_edit. Making it non-clickable in initView therefore acts on the
     * row that carries the click listener.
     */
    private lateinit var dialog_shelf_edit_more_edit: View


    /**
     * With a shelf fragment, the history row opens BaseOptionActivity with OPTION 26 and isRight
     * under "Extra". Without one, it reports position -1 to the listener. The edit row always
     * reports position 0, and the popup is dismissed after either branch.
     */
    private fun onCommentClick(v: View) {
        when (v.id) {
            R.id.dialog_shelf_edit_more_his->{
                shelfFragment?.let {
                    activity.startActivity(Intent(activity, BaseOptionActivity::class.java).putExtra("title", LanguageUtil.getString(activity, R.string.ShelfFragment_edit_1)).putExtra("Extra", isRight).putExtra("OPTION", 26))
                }
                        ?: run {
                            scOnItemClickListener2.OnItemClickListener(-1, 0, null)
                        }
            }
            R.id.dialog_shelf_edit_more_edit->{
                scOnItemClickListener2.OnItemClickListener(0, 0, null)
            }
        }

        dismiss()
    }

    override fun initContentView(): Int {
        return R.layout.dialog_shelf_edit_more
    }

    override fun startHttp() {

    }

    override fun initView() {
        // Without a shelf fragment, both rows get other strings and icons, and the edit row stays
        // clickable.
        if (shelfFragment == null) {
            dialog_shelf_edit_more_his_text.text = LanguageUtil.getString(activity, R.string.string_3_3_add_6)
            dialog_shelf_edit_more_edit_t.text = LanguageUtil.getString(activity, R.string.string_3_3_add_1)
            dialog_shelf_edit_more_edit_img.setImageResource(R.mipmap.ic_his_choose)
            dialog_shelf_edit_more_his_img.setImageResource(R.mipmap.ic_his_delete)
        } else if (shelfFragment!!.objectList != null && shelfFragment!!.objectList!!.isEmpty()) {
            dialog_shelf_edit_more_edit.isClickable = false
            dialog_shelf_edit_more_edit_t.setTextColor(ContextCompat.getColor(activity, R.color.gray_9A9999))
        }
    }

    override fun initInfo(json: String) {

    }

    override fun bindView(bindSource: View) {
        dialog_shelf_edit_more_edit_t = bindSource.findViewById(R.id.dialog_shelf_edit_more_edit_text)
        dialog_shelf_edit_more_edit_img = bindSource.findViewById(R.id.dialog_shelf_edit_more_edit_img)
        dialog_shelf_edit_more_his_text = bindSource.findViewById(R.id.dialog_shelf_edit_more_his_text)
        dialog_shelf_edit_more_his_img = bindSource.findViewById(R.id.dialog_shelf_edit_more_his_img)
        dialog_shelf_edit_more_edit = bindSource.findViewById(R.id.dialog_shelf_edit_more_edit)

        // Both rows go to the same handler, which tells them apart by view id.
        mDialogShelfEditMoreHis = bindSource.findViewById(R.id.dialog_shelf_edit_more_his)
        mDialogShelfEditMoreEdit = bindSource.findViewById(R.id.dialog_shelf_edit_more_edit)

        mDialogShelfEditMoreHis.setOnClickListener { v -> onCommentClick(v) }
        mDialogShelfEditMoreEdit.setOnClickListener { v -> onCommentClick(v) }
    }

    override fun initData() {
    }
}
