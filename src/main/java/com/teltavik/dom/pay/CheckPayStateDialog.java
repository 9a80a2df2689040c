/*
 * Bottom-anchored dialog offering two choices about a payment's state, plus a close button.
 * initView styles both choice buttons and wires them and the close button to one shared listener.
 * Any click dismisses the dialog and finishes the host GooglePayActivity. The second choice then
 * posts an AutoQueryPurchaseHistory(true) event on EventBus. The first shows a success toast after
 * a short delay.
 */
package com.teltavik.dom.pay;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.base.BaseDialogFragment;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;

import org.greenrobot.eventbus.EventBus;

public class CheckPayStateDialog extends BaseDialogFragment {

    private TextView dialogCheckPayState1, dialogCheckPayState2;

    /**
     * The activity passed in must be a GooglePayActivity, because the click listener casts it to
     * that type.
     */
    protected CheckPayStateDialog(FragmentActivity activity) {
        super(Gravity.BOTTOM,activity);
    }

    @Override
    public void initInfo(String info) {

    }

    @Override
    public void initView() {

        dialogCheckPayState1 = view.findViewById(R.id.dialog_check_pay_state_1);
        dialogCheckPayState2 = view.findViewById(R.id.dialog_check_pay_state_2);

        view.setBackground(MyShape.setMyshape(ImageUtil.dp2px(activity,10),ImageUtil.dp2px(activity,10),0,0, ColorsUtil.getAppBgWhiteOrBlackColor(activity)));

        // Both choice buttons get the same stroked shape, outlined in the theme's font colour, so
        // they look alike.
        dialogCheckPayState1.setBackground(MyShape.setMyshapeStroke(activity,30,1,ColorsUtil.getFontWhiteOrBlackColor(activity),0));
        dialogCheckPayState2.setBackground(MyShape.setMyshapeStroke(activity,30,1,ColorsUtil.getFontWhiteOrBlackColor(activity),0));

        dialogCheckPayState1.setOnClickListener(onClickListener);
        dialogCheckPayState2.setOnClickListener(onClickListener);
        view.findViewById(R.id.public_dialog_close).setOnClickListener(onClickListener);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click, including close, dismisses the dialog and finishes the activity before
            // any branch runs. dismissAllowingStateLoss lets this happen even after the activity's
            // state has been saved.
            dismissAllowingStateLoss();
            ((GooglePayActivity)activity).finish();
            if (v.getId() == R.id.dialog_check_pay_state_2||v.getId() == R.id.dialog_check_pay_state_1) {
                if (v.getId() == R.id.dialog_check_pay_state_2){
                    // Notifies EventBus subscribers with isTops set to true; this choice does
                    // nothing else here.
                    EventBus.getDefault().post(new AutoQueryPurchaseHistory(true));
                }else {
                    ((GooglePayActivity)activity).finish();
                    // The toast waits 100 ms and is shown on the application's current activity,
                    // because the host activity has already been told to finish.
                    MyToast.setDelayedHandle(100, new MyToast.DelayedHandle() {
                        @Override
                        public void handle() {
                            MyToast.ToashSuccess(BWNApplication.applicationContext.getActivity(), R.string.checkPay3);
                        }
                    });

                }
            }
        }
    };
    @Override
    public void initData() {
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_check_pay_state;
    }

}
