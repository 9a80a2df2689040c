/*
 * Binds purchase options into RecyclerView rows. A row whose actual_cost is non-null shows its
 * label as fixed text, and a row whose actual_cost is null shows an editable quantity with plus
 * and minus controls. onHolder picks colours by dark mode and by whether the row's position equals
 * the inherited oldPosition, then wires the quantity controls. Plus, minus and typed edits all
 * change the EditText, so all three end in its TextWatcher. The watcher writes bean.etNum and
 * reports the row through the inherited BasescOnItemClickListener with first argument 0.
 */
package com.teltavik.dom.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseRecAdapter
import com.teltavik.dom.base.BaseRecViewHolder
import com.teltavik.dom.model.PurchaseItem
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.SoftInputUtil
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener
import com.teltavik.dom.utils.SystemUtil

class NewChatperPurchaseAdapter(
    activity: FragmentActivity, list: List<PurchaseItem>,
    scOnItemClickListener: SCOnItemClickListener<PurchaseItem> //调用接口
) :
    BaseRecAdapter<PurchaseItem, NewChatperPurchaseAdapter.ViewHolder>(
        list,
        activity,
        scOnItemClickListener
    ) {
    override fun onHolder(holder: ViewHolder, bean: PurchaseItem?, position: Int) {


        // The badge is hidden in both the null case and the empty case, not only left untouched,
        // so a reused holder never keeps the previous row's discount text.
        if (bean!!.discount != null) {
            if (bean!!.discount.isNotEmpty()) {
                holder.item_tv_discounts_new_chapter_purchase.visibility = View.VISIBLE
                holder.item_tv_discounts_new_chapter_purchase.background =
                    MyShape.setMyShape(activity, 4, activity.getColor(R.color.red_fe53))
                holder.item_tv_discounts_new_chapter_purchase.text = bean!!.discount
            } else {
                holder.item_tv_discounts_new_chapter_purchase.visibility = View.GONE
            }
        } else {
            holder.item_tv_discounts_new_chapter_purchase.visibility = View.GONE
        }


        // Both containers and the EditText colours are set in every branch, so each bind fully
        // overwrites whatever colours the holder carried from an earlier position.
        if (oldPosition == position) {
            if (SystemUtil.isAppDarkMode(activity)) {
                holder.itemConstraintNewChapterPurchase.background =
                    MyShape.setMyShape(activity, 4, activity.getColor(R.color.main_7B61EE))
                holder.itemEtManualnumNewChapterPurchase.setTextColor(activity.getColor(R.color.white))
                holder.itemEtManualnumNewChapterPurchase.setBackgroundColor(activity.getColor(R.color.gray_605e))
                holder.itemConstraintManualNewChapterPurchase.background =
                    MyShape.setMyShape(activity, 4, activity.getColor(R.color.main_7B61EE))
            } else {
                // In the light theme the highlighted row uses a stroked shape in place of the flat
                // fill that the dark theme uses.
                holder.itemConstraintNewChapterPurchase.background =
                    MyShape.setMyshapeStroke(
                        activity, 4, 1,
                        ContextCompat.getColor(activity, R.color.red_fe53),
                        ContextCompat.getColor(activity, R.color.main_color_f0e5)
                    )
                holder.itemEtManualnumNewChapterPurchase.setTextColor(activity.getColor(R.color.black))
                holder.itemEtManualnumNewChapterPurchase.setBackgroundColor(activity.getColor(R.color.white))
                holder.itemConstraintManualNewChapterPurchase.background =
                    MyShape.setMyshapeStroke(
                        activity, 4, 1,
                        ContextCompat.getColor(activity, R.color.red_fe53),
                        ContextCompat.getColor(activity, R.color.main_color_f0e5)
                    )
            }
        } else {
            if (SystemUtil.isAppDarkMode(activity)) {
                holder.itemConstraintManualNewChapterPurchase.background =
                    MyShape.setMyShape(activity, 4, activity.getColor(R.color.gray_4f4c))
                holder.itemEtManualnumNewChapterPurchase.setBackgroundColor(activity.getColor(R.color.gray_605e))
                holder.itemEtManualnumNewChapterPurchase.setTextColor(activity.getColor(R.color.gray_bebec0))
                holder.itemConstraintNewChapterPurchase.background =
                    MyShape.setMyShape(activity, 4, activity.getColor(R.color.gray_4f4c))
            } else {

                holder.itemEtManualnumNewChapterPurchase.setTextColor(activity.getColor(R.color.black))
                holder.itemEtManualnumNewChapterPurchase.setBackgroundColor(activity.getColor(R.color.white))
                holder.itemConstraintManualNewChapterPurchase.background =
                    MyShape.setMyShape(activity, 4, activity.getColor(R.color.white_f5))
                holder.itemConstraintNewChapterPurchase.background =
                    MyShape.setMyShape(activity, 4, activity.getColor(R.color.gray_F6F6F6))
            }
        }

        // A null actual_cost marks the manual-entry row. Setting isRecyclable to false keeps
        // RecyclerView from handing this holder, with its listeners and watcher, to other
        // positions.
        if (bean!!.actual_cost == null) {
            holder.itemTvNumNewChapterPurchase.setPadding(0, 0, 0, 0)
            holder.isRecyclable = false
            // The initial value is set before this bind's TextWatcher is attached below, so
            // writing it does not trigger that watcher's report.
            holder.itemEtManualnumNewChapterPurchase.setText(bean.etNum.toString())
            holder.itemConstraintManualNewChapterPurchase.visibility = View.VISIBLE
            holder.itemTvNumNewChapterPurchase.visibility = View.GONE
            holder.itemAddNewChapterPurchase.setOnClickListener {
                // Empty text counts as 0, so pressing plus on an empty field yields 1. For
                // example, "12" becomes "13".
                var mynum = holder.itemEtManualnumNewChapterPurchase.text.toString()
                if (mynum == "") {
                    mynum = "0"
                }
                var mymore = Integer.valueOf(mynum)
                mymore++

                holder.itemEtManualnumNewChapterPurchase.setText(mymore.toString())
                // setText above runs the TextWatcher synchronously, so bean.etNum already holds
                // the new value here. For example, going from 1 to 2 sets etNum to 2, and the
                // minus indicator switches to its active colour.
                if (bean.etNum > 1) {
                    if (SystemUtil.isAppDarkMode(activity)) {
                        holder.itemViewMinueNewChapterPurchase.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.white_bdbc
                            )
                        )
                    } else {
                        holder.itemViewMinueNewChapterPurchase.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.black_33033
                            )
                        )
                    }
                }
            }
            // Decrements only while the value is above 1, so the minus button never takes the
            // quantity below 1. The resulting setText goes through the TextWatcher like any other
            // edit.
            holder.itemMinusNewChapterPurchase.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val text = holder.itemEtManualnumNewChapterPurchase.text.toString()
                    // The empty check runs first because toInt() would throw on an empty string.
                    if (text != "" && text.toInt() > 1) {
                        val mynum = text.toInt()
                        var myminus = mynum
                        holder.itemEtManualnumNewChapterPurchase.setText((--myminus).toString())
                        var editNum = 1
                        // When the value reaches 1, for example going from 2 to 1, the minus
                        // indicator is greyed to match the floor it has hit.
                        if (myminus == editNum) {
                            if (SystemUtil.isAppDarkMode(activity)) {
                                holder.itemViewMinueNewChapterPurchase.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.gray_6c
                                    )
                                )
                            } else {
                                holder.itemViewMinueNewChapterPurchase.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.gray_b9bb
                                    )
                                )
                            }
                        }
                    }
                }
            })
            // Tapping the field opens the soft keyboard and reports the row immediately, before
            // any text is changed.
            holder.itemEtManualnumNewChapterPurchase.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    SoftInputUtil.showSoftInputFrom(holder.itemEtManualnumNewChapterPurchase)
                    BasescOnItemClickListener.OnItemClickListener(
                        0,
                        position,
                        bean
                    )
                }
            })
            // This watcher is the single place where the quantity reaches the bean and the
            // listener. Plus, minus and typing all pass through it.
            holder.itemEtManualnumNewChapterPurchase.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    // Text with a non-zero first character is parsed into etNum and reported. For
                    // example, "7" sets etNum to 7. Empty text does nothing, so etNum keeps its
                    // last value while the field is cleared.
                    if (s.toString() != "" && s.toString()[0] != '0') {
                        bean!!.etNum = Integer.valueOf(s.toString())
                        BasescOnItemClickListener.OnItemClickListener(
                            0,
                            position,
                            bean
                        )
                    } else if (s.toString() != "" && s.toString()[0] == '0') {
                        // A leading '0', as in "0" or "05", resets the field to "1". That setText
                        // re-enters this method with "1" and takes the first branch, so the
                        // listener is notified again after this block's own report.
                        holder.itemEtManualnumNewChapterPurchase.setText("1")
                        bean!!.etNum = Integer.valueOf("1")
                        BasescOnItemClickListener.OnItemClickListener(
                            0,
                            position,
                            bean
                        )
                    }
                }
            })
        } else {
            // Fixed-price rows hide the manual editor and show the option's label instead.
            holder.itemConstraintManualNewChapterPurchase.visibility = View.GONE
            holder.itemTvNumNewChapterPurchase.visibility = View.VISIBLE
            holder.itemTvNumNewChapterPurchase.text = bean.label
        }
    }

    /**
     * Each holder is built from the same item layout. The per-row differences come only from
     * onHolder.
     */
    override fun onCreateHolder(): ViewHolder {
        return ViewHolder(getViewByRes(R.layout.item_new_chapter_purchase, true))
    }

    /**
     * Looks up every child view once when the holder is created, so onHolder can reach them
     * without repeated findViewById calls on each bind.
     */
    inner class ViewHolder(itemView: View) : BaseRecViewHolder(itemView) {
        val itemTvNumNewChapterPurchase: TextView =
            itemView.findViewById(R.id.item_tv_num_new_chapter_purchase)
        val itemEtManualnumNewChapterPurchase: EditText =
            itemView.findViewById(R.id.item_et_manualnum_new_chapter_purchase)
        val itemAddNewChapterPurchase: ConstraintLayout =
            itemView.findViewById(R.id.item_add_new_chapter_purchase)
        val itemMinusNewChapterPurchase: FrameLayout =
            itemView.findViewById(R.id.item_minus_new_chapter_purchase)
        val itemConstraintManualNewChapterPurchase: ConstraintLayout =
            itemView.findViewById(R.id.item_constraint_manual_new_chapter_purchase)
        val itemConstraintNewChapterPurchase: ConstraintLayout =
            itemView.findViewById(R.id.item_constraint_new_chapter_purchase)
        val item_tv_discounts_new_chapter_purchase: TextView =
            itemView.findViewById(R.id.item_tv_discounts_new_chapter_purchase)
        val itemViewMinueNewChapterPurchase: View =
            itemView.findViewById(R.id.item_view_minus_new_chapter_purchase)
    }
}
