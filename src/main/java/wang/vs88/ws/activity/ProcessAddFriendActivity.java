/*
 * Shows one friend-relationship notification and lets the user answer a pending request. The
 * "messageContent" parcel's extra is a request id (rid). onCreate posts it to fetch a
 * FriendApplyDetailVO, and render then draws the applicant header and text rows into a scrolling
 * vertical layout. A request that is still unread also gets Agree and Refuse buttons. Agree posts
 * agree=true, fetches the applicant's details, stores them through UserRealmModel and then closes
 * the screen. Refuse opens a prompt and posts agree=false with the typed reason.
 */
package wang.vs88.ws.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.message.ContactNotificationMessage;

import java.util.HashMap;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.FriendApplyDetailVO;
import wang.vs88.ws.entity.UserDetailDTO;
import wang.vs88.ws.model.UserRealmModel;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;
import wang.vs88.ws.view.PromptInput;
import wang.vs88.ws.view.UserHeadView;

public class ProcessAddFriendActivity extends AbstractActivity{

    private FriendApplyDetailVO mApplyDetail;
    private ContactNotificationMessage mMessageContent;

    private LinearLayout mContentView;
    private PromptInput mRefuseInput;

    private UserHeadView mUserHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(true);
        super.title("好友消息");

        // The scroll view holds one vertical LinearLayout, and every row render creates is
        // appended to it in call order.
        ScrollView scrollView = new ScrollView(context);
        layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Built against mContentView now and filled with the applicant's user in render, after the
        // detail arrives.
        mUserHeadView = new UserHeadView(context, mContentView);

        mMessageContent = (ContactNotificationMessage)this.getIntent().getParcelableExtra("messageContent");
        // With no extra there is no rid, so no request is sent, render never runs and mApplyDetail
        // stays null.
        if(StringUtils.isEmpty(mMessageContent.getExtra())){
            UIUtil.toast(context, "该消息数据不正确，请删除");
        }else{
            RequestClient<FriendApplyDetailVO> client = new RequestClient<>("/contact/getFriendApplyDetail", "POST", FriendApplyDetailVO.class, context);
            Map<String, Object> params = new HashMap<>();
            // The same extra is sent again as rid when the user agrees or refuses.
            params.put("rid", mMessageContent.getExtra());
            client.request(params, new RequestClient.ResponseCallback<FriendApplyDetailVO>() {
                @Override
                public void failure(JsonResultModel<Object> result) {}

                @Override
                public void success(FriendApplyDetailVO data) {
                    mApplyDetail = data;
                    // render reads mApplyDetail throughout, so it can only run from this callback.
                    render();
                }
            });
        }
    }

    private void render(){
        mUserHeadView.render(mApplyDetail.getUser());

        TextView lblDetail = new TextView(context);
        lblDetail.setTextSize(16);
        lblDetail.setPadding(UIUtil.sp2px(context, 13), 0, 0, 0);
        lblDetail.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 36));
        mContentView.addView(lblDetail, params);

        // The operation string chooses the wording; any other value leaves lblDetail added but
        // empty.
        String opt = mMessageContent.getOperation();
        if("Request".equals(opt)) {//request
            // The same isAddUpline flag maps to opposite role words: for a Request, true reads as
            // the sender applying to be your customer, while for Accept and Reject responses true
            // reads as supplier.
            lblDetail.setText("对方申请成为您的" + (mApplyDetail.isAddUpline() ? "客户" : "货源"));
        }else if("AcceptResponse".equals(opt)) {
            lblDetail.setText("对方同意成为您的" + (mApplyDetail.isAddUpline() ? "货源" : "客户"));
        }else if("RejectResponse".equals(opt)) {
            lblDetail.setText("对方拒绝成为您的" + (mApplyDetail.isAddUpline() ? "货源" : "客户"));
        }

        // Only these two operations carry a user-written note; an empty note shows a placeholder.
        if("Request".equals(opt) || "RejectResponse".equals(opt)) {//request与拒绝的，要输出附带消息
            TextView lblExtra = new TextView(context);

            lblExtra.setPadding(UIUtil.sp2px(context, 13), 0, 0, 0);
            lblExtra.setGravity(Gravity.CENTER_VERTICAL);
            lblExtra.setTextSize(16);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 36));
            mContentView.addView(lblExtra, params1);
            lblExtra.setText("附加消息：" + (StringUtils.isEmpty(mMessageContent.getMessage()) ? "无" : mMessageContent.getMessage()));
        }

        if("Request".equals(opt)){ //如果是request请求，可以进行同意或拒绝
            /**
             * 1. 先查看该请求处于什么状态 0=申请中，1=已同意，其它=已拒绝
             * 2. 如果申请中，显示“同意”、“拒绝”
             * 3. 如果已同意/已拒绝，显示：
             *     “您已[同意|拒绝] ”
             */
            if(mApplyDetail.getStatus() == FriendApplyDetailVO.STATUS_UNREAD){ //创建两按钮
                createOpsView();
            }else{
                TextView lblProcTip = new TextView(context);

                lblProcTip.setPadding(UIUtil.sp2px(context, 13), 0, 0, 0);
                lblProcTip.setGravity(Gravity.CENTER_VERTICAL);
                lblProcTip.setTextSize(16);
                lblProcTip.setTextColor(Color.GRAY);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.sp2px(context, 36));
                mContentView.addView(lblProcTip, params2);

                lblProcTip.setText("您已" + (mApplyDetail.getStatus() == FriendApplyDetailVO.STATUS_AGREE ? "同意" : "拒绝") + "该请求");
            }
        }
    }

    /**
     * Builds a centered horizontal panel with the two buttons and appends it below the text rows.
     */
    private void createOpsView(){
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER);

        Button btnAgree = new Button(context);
        btnAgree.setText("同意");
        btnAgree.setTextSize(16);
        btnAgree.setTextColor(Color.WHITE);
        btnAgree.setBackgroundColor(this.getResources().getColor(R.color.success));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.sp2px(context, 100), UIUtil.sp2px(context, 36));
        panel.addView(btnAgree, params);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Success here does not finish the screen directly; it chains into
                // loadAndAddToCache, which alerts and then finishes.
                RequestClient<Object> client = new RequestClient<>("/contact/processApplyFriend", "POST", Object.class, context);
                Map<String, Object> params = new HashMap<>();
                params.put("agree", true);
                params.put("rid", mMessageContent.getExtra());
                client.request(params, new RequestClient.ResponseCallback<Object>() {
                    @Override
                    public void failure(JsonResultModel<Object> result) {
                    }

                    @Override
                    public void success(Object data) {
                        loadAndAddToCache();
                    }
                });
            }
        });

        Button btnRefuse = new Button(context);
        btnRefuse.setText("拒绝");
        btnRefuse.setTextSize(16);
        btnRefuse.setTextColor(Color.WHITE);
        btnRefuse.setBackgroundColor(Color.RED);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(UIUtil.sp2px(context, 100), UIUtil.sp2px(context, 36));
        params1.leftMargin = UIUtil.sp2px(context, 10);
        panel.addView(btnRefuse, params1);
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt is created on the first Refuse tap and reused after that; its confirm
                // listener calls refuse, which reads the text typed at that moment.
                if(mRefuseInput == null) {
                    mRefuseInput = new PromptInput(context);
                    mRefuseInput.setTitle("拒绝理由");
                    mRefuseInput.setHint("请输入拒绝理由(可空)");
                    mRefuseInput.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refuse();
                        }
                    });
                }
                mRefuseInput.show();
            }
        });

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = UIUtil.sp2px(context, 10);
        mContentView.addView(panel, params2);
    }

    private void refuse(){
        RequestClient<Object> client = new RequestClient<>("/contact/processApplyFriend", "POST", Object.class, context);
        Map<String, Object> params = new HashMap<>();
        params.put("agree", false);
        params.put("rid", mMessageContent.getExtra());
        // The reason may be empty, as the prompt hint allows.
        params.put("msg", mRefuseInput.getInputText());
        client.request(params, new RequestClient.ResponseCallback<Object>() {
            @Override
            public void failure(JsonResultModel<Object> result) {
            }

            @Override
            public void success(Object data) {
                UIUtil.alert(context, "已拒绝该请求", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
        });
    }

    private void loadAndAddToCache(){
        //调用接口查询对方之用户信息，并加入缓存
        RequestClient<UserDetailDTO> client = new RequestClient<>("/user/userDetail?uid="+this.mApplyDetail.getUser().getUid(), "GET", UserDetailDTO.class, null);
        client.request("", new RequestClient.ResponseCallback<UserDetailDTO>() {
            @Override
            public void failure(JsonResultModel<Object> result) {

            }

            @Override
            public void success(UserDetailDTO data) {
                // fid is set to the applicant's uid before the record goes into the local friend
                // store.
                data.setFid(mApplyDetail.getUser().getUid());
                UserRealmModel.sharedInstance().addFriend(data);
                // The screen closes only when the user dismisses the alert.
                UIUtil.alert(context, "已同意该请求", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
        });
    }
}
