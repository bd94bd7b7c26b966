package wang.vs88.ws.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import wang.vs88.ws.R;
import wang.vs88.ws.view.ContactFragment;

/**
 * 联系人: the upline (货源) and downline (客户) lists, one ContactFragment each, switched by the two
 * tabs. Each list shows the cached contacts first and then the server's; the navbar button reloads
 * the shown list from the server.
 */
public class ContactActivity extends AbsFragmentActivity {

    private ContactFragment mUpLineFragment;
    private ContactFragment mDownLineFragment;
    private ContactFragment mCurrentFragment;
    private TextView mUpLineTab;
    private TextView mDownLineTab;
    private boolean mLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_contact, R.id.contact_layout, true);
        title("联系人");
        mNavBar.setRightButton("刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentFragment.loadData(true);
            }
        });

        mUpLineFragment = new ContactFragment();
        mUpLineFragment.setUpLine(true);
        mDownLineFragment = new ContactFragment();
        mDownLineFragment.setUpLine(false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.contact_viewPager, mUpLineFragment)
                .add(R.id.contact_viewPager, mDownLineFragment)
                .hide(mDownLineFragment)
                .commit();
        mCurrentFragment = mUpLineFragment;

        mUpLineTab = (TextView) findViewById(R.id.contact_upline_tv);
        mDownLineTab = (TextView) findViewById(R.id.contact_downline_tv);
        markTab(true);
        findViewById(R.id.contact_upline_liner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(true);
            }
        });
        findViewById(R.id.contact_donwline_liner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragments build their lists in onCreateView, which has run once super.onStart
        // returns, so the first load waits until here and happens once.
        if (!mLoaded) {
            mLoaded = true;
            mUpLineFragment.loadData(false);
            mUpLineFragment.loadData(true);
            mDownLineFragment.loadData(false);
            mDownLineFragment.loadData(true);
        }
    }

    private void showList(boolean upLine) {
        ContactFragment fragment = upLine ? mUpLineFragment : mDownLineFragment;
        if (fragment != mCurrentFragment) {
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).show(fragment).commit();
            mCurrentFragment = fragment;
            markTab(upLine);
        }
    }

    private void markTab(boolean upLine) {
        mUpLineTab.setTextColor(upLine ? Color.parseColor("#2BA245") : Color.GRAY);
        mDownLineTab.setTextColor(upLine ? Color.GRAY : Color.parseColor("#2BA245"));
    }
}
