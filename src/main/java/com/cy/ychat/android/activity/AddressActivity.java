/*
 * Lists the signed-in user's addresses and lets a row either return its address to the caller or
 * open the editor. onCreate binds the views, wires the adapter's row callback and loads the list.
 * Any editor that returns RESULT_OK under CHANGE_ADDRESS triggers a reload, whether it was opened
 * from a row or from the add button. Every network subscription goes into one CompositeDisposable,
 * which onDestroy disposes.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.adapter.AddressAdapter;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.AddressInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddressActivity extends BaseActivity {

    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    AddressAdapter addressAdapter=new AddressAdapter();
    CompositeDisposable disposables=new CompositeDisposable();
    /**
     * Request code shared by the edit and add launches, so onActivityResult handles both returns
     * the same way.
     */
    private static final int CHANGE_ADDRESS = 0x01;
   /**
    * Read from the "IsChoose" extra and false by default. When true, a row tap hands the address
    * back and closes instead of opening the editor.
    */
   boolean  isChoose=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        isChoose=getIntent().getBooleanExtra("IsChoose",false);
        rvAddress.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        // Read once here and captured by the row callback; loadAddressList reads it again on each
        // call.
        String userId = DataManager.getInstance().readShanLiLangUserId(this);
        addressAdapter.setOnItemClickCallback(new AddressAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(AddressInfo addressInfo) {
                if(isChoose){//选择地址回调
                    setResult(RESULT_OK, new Intent().putExtra("AddressInfo", addressInfo));
                    finish();
                }else{
                    Intent intent=new Intent(mActivity, AddAddressActivity.class);
                    intent.putExtra("userId",userId);
                    intent.putExtra("Data", addressInfo);
                    startActivityForResult(intent,CHANGE_ADDRESS);
                }
            }
        });
        rvAddress.setAdapter(addressAdapter);
        loadAddressList();
    }

    private void loadAddressList() {
        String userId = DataManager.getInstance().readShanLiLangUserId(this);
        // Fetched on the io scheduler and delivered on the main thread, so the adapter is only
        // touched on the UI thread. Errors are just printed and leave the list unchanged.
        Disposable disposable = ServiceManager.getAddressService().getAddressList(userId, 2, 1, 100)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
                    resp.handleResult(() -> {
                        ArrayList<AddressInfo> data = resp.getData();
                        // A null list leaves the adapter's current rows as they are; an empty one clears them.
                        if (data != null) {
                            addressAdapter.setData(data);
                        }
                    });

                }, Throwable::printStackTrace);
        // Added so that onDestroy cancels a request still in flight. Once the composite is
        // disposed, RxJava disposes any later addition at once.
        disposables.add(disposable);
    }

    @OnClick({R.id.llyt_back, R.id.tv_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_add_address:
                // Opens the editor with no extras, unlike the row path, which passes userId and
                // the chosen address as Data.
                startActivityForResult(new Intent(mActivity, AddAddressActivity.class),CHANGE_ADDRESS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled editor, keeps the current list without a
        // reload.
        if (resultCode == RESULT_OK) {
            if (requestCode ==CHANGE_ADDRESS) {//修改地址，刷新列表
                loadAddressList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables!=null&&!disposables.isDisposed())disposables.dispose();
    }
}
