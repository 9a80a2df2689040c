/*
 * Lays out sections, where each item is a list of MineModel shown in its own nested vertical
 * RecyclerView. The isUserInfo flag, which the secondary constructor can set, chooses between
 * MineListAdapter rows and UserInfoAdapter rows with an avatar callback. Assign the callback
 * before rows are bound, because onHolder hands it to each new nested adapter only at bind time.
 */
package com.teltavik.dom.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.MineModel
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.view.screcyclerview.MyContentLinearLayoutManager

class MineAdapter(activity: Activity?, list: List<List<MineModel>>?) : BaseRecAdapter<List<MineModel>, MineAdapter.ViewHolder>(list, activity) {
    /**
     * Read on every bind, so a change affects only the rows bound after it.
     */
    var isUserInfo: Boolean = false
    var avatarCallBack: UserInfoAdapter.avatarCallBack? = null
    private var onClickMineItemListener: MineListAdapter.OnClickMineItemListener? = null

    /**
     * The primary constructor runs first, and then the mode flag is stored.
     */
    constructor(activity: Activity?, isUserInfo: Boolean, list: List<List<MineModel>>?) : this(activity, list) {
        this.isUserInfo = isUserInfo
    }

    fun assignAvatarCallBack(avatarCallBack: UserInfoAdapter.avatarCallBack?) {
        this.avatarCallBack = avatarCallBack
    }

    fun setOnClickMineItemListener(onClickMineItemListener: MineListAdapter.OnClickMineItemListener?) {
        this.onClickMineItemListener = onClickMineItemListener
    }

    override fun onHolder(holder: ViewHolder?, mineModels: List<MineModel>?, position: Int) {
        // A new layout manager is attached on every bind, before the nested adapter is set.
        holder!!.item_mine_list.setLayoutManager(MyContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))

        // In normal mode every section gets the rounded shape with argument 10 and a
        // MineListAdapter whose third argument is false.
        if (!isUserInfo) {
            holder.linearLayout.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor2(activity)))
            val adapter = MineListAdapter(activity, mineModels, false)
            holder.item_mine_list.adapter = adapter
        } else {
            // In user-info mode only the first section, position 0, is left without a background;
            // every later section gets the rounded shape.
            if (position != 0)
                holder.linearLayout.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor2(activity)))
            else
                holder.linearLayout.setBackground(null)
            val adapter = UserInfoAdapter(activity, mineModels)
            holder.item_mine_list.adapter = adapter
            // Passes on whatever callback is set at bind time, including null.
            adapter.setAvatarCallBack(avatarCallBack)
        }
        // the bottom spacer is shown only under the last section
        holder.item_mine_list_view.visibility = if (position == list.size - 1) View.VISIBLE else View.GONE

    }

    /**
     * Each holder wraps a newly inflated item_mine layout.
     */
    override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_mine))
    }

    class ViewHolder(view: View) : BaseRecViewHolder(view) {
        val linearLayout: RelativeLayout = view.findViewById(R.id.item_mine)
        val item_mine_list: RecyclerView = view.findViewById(R.id.item_mine_list)
        val item_mine_list_view: View = view.findViewById(R.id.item_mine_list_view)
    }
}
