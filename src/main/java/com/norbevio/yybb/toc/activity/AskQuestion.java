/*
 * Lets the user write a question, pick a group from MMApp.throngList and attach pictures, then
 * posts all of it as one multipart request. Each picked image is decoded into a bitmap and kept in
 * the shared Bimp.tempSelectBitmap list. GridAdapter shows that list plus one extra cell for
 * adding a picture. sendQuestion writes each bitmap to a JPEG in the cache dir and adds it as
 * img0, img1 and so on. On a "200" answer it clears the shared list and Bimp.max and closes the
 * screen. Because the list lives in Bimp rather than here, this screen empties it only after a
 * successful send.
 */
package com.norbevio.yybb.toc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.DefaultResult;
import com.norbevio.yybb.toc.utils.Bimp;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.Convert;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.widget.Iu4ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 提问：问题内容、人群分类和图片
 */
public class AskQuestion extends BaseActivity {
	BaseAdapter adapter;
	private EditText content;
	private Spinner type;
	private Dialog loadingDialog;

	@Override
	public void inits() {
		setContentView(R.layout.askquestion);
		content = (EditText) findViewById(R.id.content);
		type = (Spinner) findViewById(R.id.type);
		type.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, MMApp.throngList));
		GridView grid = (GridView) findViewById(R.id.grid);
		adapter = new GridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AskQuestionImageClickListener(this));
	}

	/**
	 * 选择图片
	 */
	public void SelectImg(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, Constants.IMAGE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick has no data, so both RESULT_OK and a non-null Uri are required.
		if (requestCode == Constants.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// Null options decode the image at full size.
				Bitmap bm = NBSBitmapFactoryInstrumentation.decodeStream(in, null, null);
				in.close();
				// A stream that does not decode to an image gives null and is ignored.
				if (bm != null) {
					Bimp.tempSelectBitmap.add(bm);
					// Bimp.max goes up once for each bitmap added here and is reset to 0 together
					// with the list after sending.
					Bimp.max++;
					adapter.notifyDataSetChanged();
				}
			} catch (IOException e) {
				MMApp.showToast("图片读取失败");
			}
		}
	}

	/**
	 * 提交问题，图片以JPEG文件上传
	 */
	public void sendQuestion(View v) {
		String text = content.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			MMApp.showToast("请输入问题内容");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", MMApp.user.uid);
		params.addBodyParameter("user_token", MMApp.user.user_token);
		params.addBodyParameter("content", text);
		// Sends the spinner position, so 0 is the first entry of throngList.
		params.addBodyParameter("type", String.valueOf(type.getSelectedItemPosition()));
		try {
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				// Names come from the index. For example, two pictures become ask_0.jpg and
				// ask_1.jpg, sent as img0 and img1; a later send reuses the same names.
				File file = new File(getCacheDir(), "ask_" + i + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 80.
				Bimp.tempSelectBitmap.get(i).compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				params.addBodyParameter("img" + i, file);
			}
		} catch (IOException e) {
			MMApp.showToast("图片保存失败");
			return;
		}
		loadingDialog = Iu4ProgressDialog.createLoadingDialog(mContext, "提交中...", false, null);
		loadingDialog.show();
		String uriStr = Constants.host + Constants.version + Constants.Url.Post.addQuestion;
		new NetInterface().sendPost(uriStr, params, new NetInterface.NetCallBack() {
			@Override
			public void NetCallBackLitener(String result) {
				// Dismissed first, so the dialog closes on every outcome, including an empty
				// answer or a parse error.
				loadingDialog.dismiss();
				if (TextUtils.isEmpty(result)) {
					MMApp.showToast(R.string.http_err);
					return;
				}
				Constants.e("result", result);
				try {
					DefaultResult res = new Gson().fromJson(result, DefaultResult.class);
					if (res.status.equals("200")) {
						MMApp.showToast("提问成功");
						// Cleared only on success; on a failure the pictures stay for a retry.
						Bimp.tempSelectBitmap.clear();
						Bimp.max = 0;
						finish();
					} else {
						MMApp.showToast(res.message);
					}
				} catch (Exception e) {
					MMApp.showToast("解析数据失败!" + e);
				}
			}
		});
	}

	/**
	 * 已选图片，最后一格是添加
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One more than the pictures, for the add cell; with no pictures the grid shows only
			// that cell.
			return Bimp.tempSelectBitmap.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because every cell this adapter builds is an ImageView.
			ImageView img = (ImageView) convertView;
			if (img == null) {
				img = new ImageView(mContext);
				// Cells are 72dp squares, converted to pixels for this screen.
				int size = Convert.dp2px(mContext, 72);
				img.setLayoutParams(new AbsListView.LayoutParams(size, size));
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// The position just past the list is the add cell.
			if (position < Bimp.tempSelectBitmap.size()) {
				img.setImageBitmap(Bimp.tempSelectBitmap.get(position));
			} else {
				img.setImageResource(R.drawable.add_img);
			}
			return img;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
