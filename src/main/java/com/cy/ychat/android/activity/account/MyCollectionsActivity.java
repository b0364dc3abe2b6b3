/*
 * Loads the user's collected pictures from the server into a grid and forwards a tapped picture to
 * CollectionDetailActivity. The grid's adapter reads mData, which the request callback fills once
 * and then announces with notifyDataSetChanged. The chat extras this screen receives are passed
 * unchanged to the detail screen. When that screen returns RESULT_OK, this one also returns
 * RESULT_OK and closes, so the result travels back to the chat input.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The user's collected pictures; a tap opens the picture. Started from the chat input with
 * "isFromChat", "targetId" and "conversationType", the picture can be sent into that chat, and
 * RESULT_OK comes back once it was.
 */
public class MyCollectionsActivity extends BaseActivity {

    /**
     * Request code of the detail screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_DETAIL = 1;

    /** Reply of GET_COLLECTION_LIST_PATH. */
    public static class ResultCollections extends ResultBase {
        /**
         * Filled from the reply. A successful reply may leave it null, and the grid then stays
         * empty.
         */
        private ArrayList<Collection> data;
    }

    public static class Collection {
        private String imgUrl;
    }

    /**
     * The adapter is given this very list, so new items are added here and then announced with
     * notifyDataSetChanged.
     */
    private final ArrayList<Collection> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collections);
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        GridView gvCollections = findViewById(R.id.gv_collections);
        // The grid shows this view while mData is empty: before the reply arrives, after an error,
        // or when nothing has been collected.
        gvCollections.setEmptyView(findViewById(R.id.tv_empty));
        ArrayAdapter<Collection> adapter = new ArrayAdapter<Collection>(this, R.layout.item_collection, mData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are. The root of the item layout must be an
                // ImageView for this cast to hold.
                ImageView view = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_collection, parent, false));
                Glide.with(mActivity).load(mData.get(position).imgUrl).into(view);
                return view;
            }
        };
        gvCollections.setAdapter(adapter);
        gvCollections.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mActivity, CollectionDetailActivity.class);
            // The chat extras are forwarded one by one. Without "isFromChat" the detail screen
            // gets false, and a missing target id or conversation type arrives as null.
            intent.putExtra("isFromChat", getIntent().getBooleanExtra("isFromChat", false));
            intent.putExtra("imgUrl", mData.get(position).imgUrl);
            intent.putExtra("targetId", getIntent().getStringExtra("targetId"));
            intent.putExtra("conversationType", getIntent().getSerializableExtra("conversationType"));
            startActivityForResult(intent, REQUEST_DETAIL);
        });
        HttpUtils.get(mActivity, Consts.GET_COLLECTION_LIST_PATH, new HttpUtils.ResultCallback<ResultCollections>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultCollections result) {
                // A successful reply without data adds nothing and shows no error. Only an
                // unsuccessful reply goes to the common error handling.
                if (result.isSuccessful() && result.data != null) {
                    mData.addAll(result.data);
                    adapter.notifyDataSetChanged();
                } else if (!result.isSuccessful()) {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture was sent into the chat: back to it.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
