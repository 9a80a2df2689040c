/*
 * Runs a search screen that swaps two fragments in one container: a default fragment shown on open
 * and a results fragment shown after a search. currentFragmentPage records which is in front, and
 * onBackPressed reads it to decide whether to return to the default view or close the screen.
 * Searches start from the keyboard's search action or from outside callers through gotoSearch.
 * Each show or hide is its own commitAllowingStateLoss transaction, so switching pages takes two
 * commits.
 */
package com.teltavik.dom.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.ui.fragment.SearchDefaultFragment
import com.teltavik.dom.ui.fragment.SearchShowContentFragment
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.ui.view.Input
import com.teltavik.dom.utils.SystemUtil

class SearchActivity : BaseActivity() {
    private var layout: LinearLayout? = null
    private var editLayout: LinearLayout? = null
    private var editText: EditText? = null
    private var editDelete: ImageView? = null
    private var activity_search_cancel: TextView? = null
    private var mActivitySearchEditDelete: View? = null
    private var mActivitySearchCancel: View? = null
    private var searchDefaultFragment: SearchDefaultFragment? = null
    private var searchShowContentFragment: SearchShowContentFragment? = null
    private var productType: Int = 0
    private var currentFragmentPage: Int = 0 // 0=默认搜索 1=搜索结果
    public override fun initContentView(): Int {
        USE_EventBus = true
        FULL_CCREEN = true
        return R.layout.activity_search
    }

    override fun bindView(bindSource: View) {
        layout = bindSource.findViewById(R.id.activity_search_layout)
        editLayout = bindSource.findViewById(R.id.activity_search_edit_layout)
        editText = bindSource.findViewById(R.id.activity_search_keywords)
        editDelete = bindSource.findViewById(R.id.activity_search_edit_delete)
        activity_search_cancel = bindSource.findViewById(R.id.activity_search_cancel)
        mActivitySearchEditDelete = bindSource.findViewById(R.id.activity_search_edit_delete)
        mActivitySearchCancel = bindSource.findViewById(R.id.activity_search_cancel)
        // Both listeners go through onSearchClick, which picks the action by view id; editDelete
        // and mActivitySearchEditDelete are looked up by the same id.
        mActivitySearchEditDelete!!.setOnClickListener{view->onSearchClick(view)}
        mActivitySearchCancel!!.setOnClickListener{view->onSearchClick(view)}

    }
    private fun onSearchClick(view: View){
        when(view.id){
            // Clearing the text fires afterTextChanged, which then hides the delete icon.
            R.id.activity_search_edit_delete->editText!!.setText("")
            // Cancel reuses the back logic, so on the results page it returns to the default view
            // instead of finishing.
            R.id.activity_search_cancel-> onBackPressed()
        }
    }
    override fun initData() {

    }

    override fun initView() {
        layout!!.setPadding(0, TOP_HEIGTH, 0, 0)
        if (SystemUtil.isAppDarkMode(activity)) {
            editText!!.setHintTextColor(ContextCompat.getColor(activity, R.color.black_626262))
            activity_search_cancel!!.setTextColor(ContextCompat.getColor(activity, R.color.black_727285))
            layout!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722))
        }
        // Read before setFragment because the default fragment's constructor takes productType; a
        // missing extra gives 0.
        productType = intent.getIntExtra("productType", 0)
        setFragment()
        editLayout!!.background = MyShape.setMyShape(activity, 40, ColorsUtil.getSearchBgColor(activity))

        editText!!.clearFocus()
        // On the search action the delete icon and cursor are hidden before searching, and true
        // consumes the event; any other action returns false and keeps its normal handling.
        editText!!.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                editDelete!!.visibility = View.GONE
                editText!!.isCursorVisible = false
                val keyword = "" + editText!!.text
                // Only an empty keyword passes both checks, and gotoSearch then returns at once,
                // so the page does not change.
                if (TextUtils.isEmpty(keyword) && keyword.matches("\\s*".toRegex())) {
                    editText!!.setText(keyword)
                }
                gotoSearch(keyword)
                Input.getInstance().hindInput(editText, activity)
                return@setOnEditorActionListener true
            }
            false
        }
        // A tap brings back the cursor hidden by a search and shows the delete icon only if there
        // is text.
        editText!!.setOnClickListener { view ->
            if (editText!!.text.toString().length > 0) {
                editDelete!!.visibility = View.VISIBLE
            } else {
                editDelete!!.visibility = View.GONE
            }
            editText!!.isCursorVisible = true
        }
        // Keeps the delete icon in step with the text, including text set in code by the delete
        // button, onBackPressed or setHotText.
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.length == 0) {
                    editDelete!!.visibility = View.GONE
                } else {
                    editDelete!!.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun initInfo(json: String) {}

    /**
     * Sets the page to 0; the first call adds the default fragment under the tag "default", and
     * later calls show that same instance again.
     */
    private fun setFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        currentFragmentPage = 0
        if (searchDefaultFragment == null) {
            searchDefaultFragment = SearchDefaultFragment(activity, productType)
            fragmentTransaction.add(R.id.activity_search_fragment_container, searchDefaultFragment!!, "default")
        } else {
            fragmentTransaction.show(searchDefaultFragment!!)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * The parameter shadows the field: 0 hides the default fragment, 1 clears and hides the
     * results fragment, 2 does both. Fragments not yet created are skipped.
     */
    private fun hideFragments(currentFragmentPage: Int) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (currentFragmentPage == 0 || currentFragmentPage == 2) {
            if (searchDefaultFragment != null) fragmentTransaction.hide(searchDefaultFragment!!)
        }
        if (currentFragmentPage == 1 || currentFragmentPage == 2) {
            if (searchShowContentFragment != null) {
                searchShowContentFragment!!.clear()
                fragmentTransaction.hide(searchShowContentFragment!!)
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * The dark-mode block runs last so its colors replace the generic ones set above; the layout
     * background is set twice for that reason. Only fragments that already exist are told about
     * the change.
     */
    override fun onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity))
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity))
        layout!!.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        editText!!.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        editLayout!!.background = MyShape.setMyShape(activity, 40, ColorsUtil.getSearchBgColor(activity))
        if (searchDefaultFragment != null) {
            searchDefaultFragment!!.onThemeChanged()
        }
        if (searchShowContentFragment != null) {
            searchShowContentFragment!!.onThemeChanged()
        }
        if (SystemUtil.isAppDarkMode(activity)) {
            editText!!.setHintTextColor(ContextCompat.getColor(activity, R.color.black_626262))
            activity_search_cancel!!.setTextColor(ContextCompat.getColor(activity, R.color.black_727285))
            layout!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722))
        }
    }

    /**
     * Only fills the field and does not search; the text watcher then shows the delete icon.
     */
    fun setHotText(hotText: String) {
        editText!!.setText(hotText)
    }

    /**
     * An empty keyword leaves the page unchanged. hideFragments(2) commits its own transaction
     * before this one adds or shows the results fragment. The first search builds the fragment
     * with the keyword; later searches reuse it and pass the new keyword through setSearKey.
     */
    fun gotoSearch(keywords: String) {
        if (TextUtils.isEmpty(keywords)) return
        currentFragmentPage = 1
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        hideFragments(2)
        if (searchShowContentFragment == null) {
            searchShowContentFragment = SearchShowContentFragment(productType, keywords)
            fragmentTransaction.add(R.id.activity_search_fragment_container, searchShowContentFragment!!, "show_content")
        } else {
            fragmentTransaction.show(searchShowContentFragment!!)
            searchShowContentFragment!!.setSearKey(keywords)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * On the results page, back clears the field, hides the results and shows the default fragment
     * again; clear runs a second time after hideFragments already called it. On the default page
     * it closes the screen.
     */
    override fun onBackPressed() {
        if (currentFragmentPage == 1) {
            editText!!.setText("")
            hideFragments(1)
            setFragment()
            if (searchShowContentFragment != null) {
                searchShowContentFragment!!.clear()
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, hiding both fragments with a state-loss-tolerant commit.
        hideFragments(2)
    }
}
