/*
 * Shows a paged list of courses loaded from the "youmaylikepage" endpoint, with pull-to-refresh
 * and automatic load-more. zuixin posts the current page and parses each response into zuixinist,
 * the same list the adapter displays. A page-0 response replaces the list and any later page
 * appends to it. The page counter is shared: refresh sets it to 0, load-more increments it before
 * sending, and loadMoreFailed rolls it back when a later page fails. Tapping a row opens course
 * details only when a user is logged in.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.CreatingClassroomAdapter.Remen_kechengAdapter;
import com.telvaren.R;
import com.telvaren.View.view.toast.ToastUtil;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessLoveActivity extends BaseActivity {

	@BindView(R.id.incomOrderDeatilBack)
	ImageView incomOrderDeatilBack;
	@BindView(R.id.TopText)
	TextView TopText;
	@BindView(R.id.soucuo)
	ImageView soucuo;
	@BindView(R.id.pullRefreshContainer)
	public PtrClassicFrameLayout mPtrFrameLayout;
	@BindView(R.id.loadMoreListViewContainer)
	public LoadMoreListViewContainer loadMoreListViewContainer;
	@BindView(R.id.list_shopping_cart)
	public ListView list_shopping_cart;
	@BindView(R.id.errorContainer)
	public AutoRelativeLayout errorContainer;

	/**
	 * Created only on the first non-empty success response and bound to zuixinist, so later
	 * changes to that list need only notifyDataSetChanged.
	 */
	private Remen_kechengAdapter adapter;
	/**
	 * One map per course row, keyed by the JSON field names copied in zuixin; row positions index
	 * this list directly.
	 */
	private List<HashMap<String, String>> zuixinist = new ArrayList<>();
	private SharedPreferencesUtil shared;
	/**
	 * Zero-based page of the most recent request.
	 */
	private int page = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_populacourses);
		ButterKnife.bind(this);
		ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
		ToastUtil.setGravity(Gravity.CENTER, 0, 0);
		shared = new SharedPreferencesUtil(this,"config");
		TopText.setText("猜你喜欢");

		// Before any data arrives this reports an empty result with more available, so the
		// load-more footer can still trigger.
		loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
		loadMoreListViewContainer.setAutoLoadMore(true);// 设置是否加载刷新
		// PtrFrameLayout
		mPtrFrameLayout.setEnabled(true);
		mPtrFrameLayout.setLoadingMinTime(0);
		// The key is built from the current time to the minute, so it changes between launches
		// made in different minutes.
		mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm").format(new Date()));
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down is allowed only when the list itself is scrolled to its top,
				// regardless of the content view passed in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, list_shopping_cart, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting to 0 makes the response handler replace the list instead of appending.
				page = 0;
				zuixin();

			}
		});
		mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
		integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);

		// 加载事件监听
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page is advanced before the request is sent. The response handler uses the page
				// sent with its request to decide between append and replace.
				page = page + 1;
				zuixin();
			}
		});

		incomOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		soucuo.setOnClickListener(new View.OnClickListener() {
	 
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(GuessLoveActivity.this,
						ClassroomSearchActivity.class);
				startActivity(intent);
			}
		});
		list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!MyApplication.isLOGIN()) {
					ToastUtil.show("请先登录");
				} else {
					Intent intent = new Intent();
					intent.setClass(GuessLoveActivity.this,
							CourseDetailsActivity.class);
					// The id of the tapped row is passed to the details screen under the extra
					// "id".
					intent.putExtra("id", zuixinist.get(position).get("id"));
					startActivity(intent);
				}
			}
		});
		// Initial load of page 0.
		zuixin();
	}
	public void zuixin() {
		String url = MyApplication.PORT+"/course/CourseApi/youmaylikepage";
		// Captured because page may change before the response arrives, for example from a refresh
		// or another load-more; the handler and loadMoreFailed decide using this value.
		final int reqPage = page;

		HashMap<String, Object> map = new HashMap<>();
		map.put("uid", shared.getString("uid"));
		map.put("page", page);
		map.put("loginId", shared.getString("loginId"));
		Xutils.getInstance().post(this, url, map, true,
				new Xutils.XCallBack() {
					@Override
					public void onResponse(String result) {
						// The list is cleared before the response is checked, so a failed or
						// unparsable page-0 response leaves the list empty.
						if (reqPage == 0) {
							zuixinist.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							Log.e("json", jsonObject+"");
							// Only status "1" counts as success; any other value takes the error
							// branch below.
							if (jsonObject.getString("status").equals("1")) {
								JSONArray jsonarray = new JSONArray(
										jsonObject.getString("lists"));

								if (jsonarray.length() > 0) {
									errorContainer.setVisibility(View.GONE);
									for (
											int i = 0; i < jsonarray.length(); i++) {
										// Each field is read with getString, so a missing field
										// throws and jumps to the catch, keeping the rows already
										// added from this page.
										HashMap<String, String> hashMap = new HashMap<String, String>();

										hashMap.put("id", jsonarray
												.getJSONObject(i).getString(
														"id"));
										hashMap.put("course_title", jsonarray
												.getJSONObject(i).getString(
														"course_title"));
										hashMap.put("cover_img", jsonarray
												.getJSONObject(i).getString(
														"cover_img"));
										hashMap.put("owner", jsonarray
												.getJSONObject(i).getString(
														"owner"));
										hashMap.put("broadcast_num", jsonarray
												.getJSONObject(i).getString(
														"broadcast_num"));
										hashMap.put("collection_num", jsonarray
												.getJSONObject(i).getString(
														"collection_num"));
										hashMap.put("stage_num", jsonarray
												.getJSONObject(i).getString(
														"stage_num"));
										hashMap.put("course_type", jsonarray
												.getJSONObject(i).getString(
														"course_type"));
										hashMap.put("is_recommend", jsonarray
												.getJSONObject(i).getString(
														"is_recommend"));

										zuixinist.add(hashMap);
									}
									// More pages are offered only when this page returned at least
									// 10 items: 10 items keeps load-more on, 7 marks the end.
									loadMoreListViewContainer
											.loadMoreFinish(
													zuixinist.isEmpty(),
													!zuixinist.isEmpty()
															&& jsonarray
																	.length() >= 10);

									if (adapter == null) {
										adapter = new Remen_kechengAdapter(
												GuessLoveActivity.this, zuixinist);
										list_shopping_cart.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else if (reqPage == 0) {
									errorContainer.setVisibility(View.VISIBLE);
									showErrorLayout(errorContainer, null,
											-102, "暂无数据");
									loadMoreListViewContainer.loadMoreFinish(
											false, false);
								} else {
									errorContainer.setVisibility(View.GONE);
									loadMoreListViewContainer.loadMoreFinish(
											zuixinist.isEmpty(), false);
								}

							} else {
								// On page 0 the server's msg is shown in the error layout, with
								// code -101 for status "500" and -102 for any other status.
								if (reqPage == 0) {
									errorContainer.setVisibility(View.VISIBLE);
									if (jsonObject.getString("status").equals(
											"500")) {
										showErrorLayout(errorContainer, null,
												-101, jsonObject
														.getString("msg"));
									} else {
										showErrorLayout(errorContainer, null,
												-102, jsonObject
														.getString("msg"));
									}

								} else {
									errorContainer.setVisibility(View.GONE);
									// Rolls page back so the next load-more asks for the same page
									// again.
									loadMoreFailed(reqPage);
									if (jsonObject.getString("status").equals(
											"500")) {
										showErrorLayout(errorContainer, null,
												-101, jsonObject
														.getString("msg"));
									} else {
										showErrorLayout(errorContainer, null,
												-102, jsonObject
														.getString("msg"));
									}
								}

							}
							// Ends the pull header after every parsed response, whether it came
							// from a refresh or a load-more.
							mPtrFrameLayout.refreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							mPtrFrameLayout.refreshComplete();
							// Only a later page has a counter to roll back; page 0 simply stays
							// empty.
							if (reqPage != 0) {
								loadMoreFailed(reqPage);
							}
						}

					}
				});
	}

	/**
	 * Undoes the load-more increment only when no newer request has moved page since: if page-2
	 * fails while page is still 2, page becomes 1 and the next load-more requests 2 again; if a
	 * refresh has reset page to 0, it is left alone.
	 */
	private void loadMoreFailed(int reqPage) {
		if (page == reqPage) {
			page = reqPage - 1;
		}
		// Reports more data available so the user can retry the failed page.
		loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
	}
}
