/*
 * Edits a product description made of ordered text and image blocks in a SortRichEditor. onCreate
 * rebuilds the blocks from the "des" extra, a JSON object whose "body" array holds entries with
 * "imagePath" and "inputStr". Inserting a picture opens UploadPhotoDialog, which reports a local
 * path to getPhotoUrl. That path is uploaded with UploadPicOpearation, and the returned URL is
 * added to the editor in didSucceed. Confirming turns the blocks back into the same JSON shape and
 * returns it as "des" with result code 11.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.UploadPicOpearation;

import editor.SEditorData;
import editor.SortRichEditor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.JsonUtils;
import tools.UploadPhotoDialog;

/**
 * 商品编辑详情界面
 */
public class AddDesActivity extends BaseActivity implements UploadPhotoDialog.DialogClick {
    private ImageView mIvQian;
    private ImageView mIvFan;
    private Button mBtnSure;
    private TextView mTvChoosePic;
    private SortRichEditor editor;
    private TextView mTvSubmit;
    private UploadPhotoDialog mUploadImgDialog;
    private int mark;

    private String mPicQian = "";
    private String mPicFan = "";
    private String mName = "";
    private String mIdCard = "";
    private final int FLAG_Qian_PHOTO = 10;
    private final int FLAG_FAN_PHOTO = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_goods_des);
        initView();
        String des = getIntent().getStringExtra("des");
        // The caller must pass a "des" extra: an empty string starts a blank editor, and anything
        // else is parsed as JSON with a "body" array.
        if(!des.equals("")){
            JSONArray jsonarry = JsonUtils.jsonArray(JsonUtils.jsonObject(des),"body");
            mEditList = JsonUtils.getList(jsonarry, SEditorData.class);
            for(int j = 0;j<mEditList.size();j++){
                // An entry with empty text is shown as an image at index j, and one with an empty
                // image path as a text block at j, which keeps the saved block order.
                if(mEditList.get(j).getInputStr().equals("")){
                    editor.insertImageViewAtIndex(j,mEditList.get(j).getImagePath(),false);
                }
                if(mEditList.get(j).getImagePath().equals("")){
                    editor.insertEditTextAtIndex(j,mEditList.get(j).getInputStr());
                }
            }
        }
    }

    private void initView() {
        initBaseView();
        mTvTitle.setText("添加商品描述");
        mTvChoosePic = (TextView) findViewById(R.id.tv_inset_pic);
        mTvChoosePic.setOnClickListener(this);
        mTvSubmit = (TextView)findViewById(R.id.tv_choose_des_sure);
        mTvSubmit.setOnClickListener(this);

        editor = (SortRichEditor)findViewById(R.id.richEditor);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_inset_pic:  //选择图片
                mark = 1;
                // A new dialog is created on each tap with this activity as its click listener,
                // and onActivityResult forwards results to the newest one.
                mUploadImgDialog = new UploadPhotoDialog(this, "logo");
                mUploadImgDialog.setDialogClick(this);
                mUploadImgDialog.show();
                break;
            case R.id.tv_choose_des_sure:  //确定提交
                List<SEditorData> editList = editor.buildEditData();
                // An empty editor returns early with a toast, so nothing is sent back to the
                // caller.
                if(editList == null || editList.size() == 0){
                    showShortToast("请输入内容");
                    return;
                }
                dealEditData(editList);
                break;
        }
    }

    private void dealEditData(List<SEditorData> editList){
        //package data to commit
        for (SEditorData itemData : editList) {
            // This loop only logs each block and does not change the data.
            if (itemData.getInputStr() != null) { //文本数据
                Log.d("RichEditor", "commit inputStr=" + itemData.getInputStr());
            } else if (itemData.getImagePath() != null) { //图片数据
                Log.d("RichEditor", "commit imgePath=" + itemData.getImagePath());
            }
        }
        JSONObject mJsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for(int i = 0; i<editList.size(); i++){
            JSONObject object = new JSONObject();
            // Null fields become "" so that the equals checks below cannot throw and the JSON
            // always carries both keys.
            if(editList.get(i).getInputStr() == null) editList.get(i).setInputStr("");
            if(editList.get(i).getImagePath() == null) editList.get(i).setImagePath("");
            try {
                // Only blocks with exactly one non-empty field are kept: {imagePath:"p",
                // inputStr:""} and {imagePath:"", inputStr:"hi"} are written, while a block with
                // both empty or both set is dropped.
                if(!editList.get(i).getImagePath().equals("") && editList.get(i).getInputStr().equals("")){
                    object.put("imagePath",editList.get(i).getImagePath());
                    object.put("inputStr",editList.get(i).getInputStr());
                    jsonArray.put(object);
                }else if(editList.get(i).getImagePath().equals("") && !editList.get(i).getInputStr().equals("")){
                    object.put("imagePath",editList.get(i).getImagePath());
                    object.put("inputStr",editList.get(i).getInputStr());
                    jsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            mJsonObject.put("body",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = mJsonObject.toString();
        Intent intent = new Intent();
        intent.putExtra("des",body);
        // Returns the JSON text under "des" with result code 11, in the same format onCreate reads
        // back.
        setResult(11,intent);
        // The keyboard is hidden before finishing the screen.
        hideKey();
        finish();
    }

    @Override
    public void didSucceed(BaseOperation operation) {
        super.dismissDialog();
        if (operation.getClass().equals(UploadPicOpearation.class)) {
            UploadPicOpearation uploadPicOpearation = (UploadPicOpearation) operation;
            // Adds the image URL returned by the server to the editor, not the local file path.
            editor.addImage(uploadPicOpearation.mPicUrl);

        }
    }

    @Override
    public void getPhotoUrl(String url) {
        // An empty path from the dialog is ignored. Otherwise a waiting dialog stays up until
        // didSucceed dismisses it.
        if (!url.equals("")) {
            showWaitingDialog();
            UploadPicOpearation opearation = new UploadPicOpearation(url);
            opearation.startPostRequest(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UploadPhotoDialog receives each activity result through its own onActivityResult.
        // Results that arrive before any dialog exists are dropped.
        if (mUploadImgDialog != null) {
            mUploadImgDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Holds the blocks parsed from the incoming "des" extra, and is read only while onCreate
     * rebuilds the editor.
     */
    private List<SEditorData> mEditList = new ArrayList<SEditorData>();
}
