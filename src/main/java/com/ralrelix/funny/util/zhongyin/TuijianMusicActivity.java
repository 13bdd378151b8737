/*
 * Shows a fixed list of songs and lets the user preview, order or download each one through
 * confirm dialogs that call the music SDK interfaces. onCreate builds the list from three parallel
 * arrays and wires three package images to other activities. It also attaches per-row icon
 * listeners, which open dialogs whose buttons reach ParameterCallback or ParameterCallbacks
 * through the two listener classes. SDK calls and file downloads finish on worker threads or in
 * SDK callbacks, then post message codes to the shared handler, which shows toasts or starts
 * playback on the main thread. initHandler therefore runs in onCreate before any listener that
 * could post is attached.
 */
package com.ralrelix.funny.util.zhongyin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.FullSongManagerInterface;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.CrbtPrelistenRsp;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.ralrelix.funny.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TuijianMusicActivity extends Activity {

	private Button bt_back;
	/**
	 * Holds whatever the SDK init check returned in onCreate; it is only read to forward as the
	 * boolean extra "init" to the three package activities.
	 */
	private boolean init;
	private TextView xt_title;
	private ListView listView;
	private ImageView banner;
	private ImageView bao1_img, bao2_img,bao3_img,bao4_img, bao5_img,bao6_img;
	/**
	 * The field initializer runs while the activity is constructed, so this is the activity
	 * itself; the anonymous classes use it as the context for the buy and ring-download SDK calls.
	 */
	private Context context = this;
	/**
	 * Result codes are compared against this; any other non-null code is shown as a failure with
	 * the SDK message, while a null result or null code shows nothing.
	 */
	private static final String SUCCESS = "000000";
	// 下载开始标志
	private static final int MSG_DOWNLOAD_STARTED = 110;
	// 下载成功标志
	private static final int MSG_DOWNLOAD_SUCCEEDED = 111;
	// 下载失败标志
	private static final int MSG_DOWNLOAD_FAILED = 112;

	// 试听彩铃结果标志
	private static final int MSG_AUDITION_RESULT = 113;
	// 试听振铃结果标志
	private static final int MSG_RING_AUDITION_RESULT = 114;

	/**
	 * Each instance has its own, so worker threads post to the instance that started them.
	 */
	private Handler handler;
	/**
	 * music, name and music_no are parallel arrays of 25 entries each, where index i in all three
	 * describes the same song; a song must be added at the same index in all three, or the loop in
	 * onCreate and the music_no lookups go out of step or out of bounds.
	 */
	String[] music = new String[] { "就这样吧", "情书4", "闷酒", "单打独豆",
			"旧人礼堂", "原来我们都变了模样", "只要你过得比我开心", "可以梦想", "等不来的你", "我一直在", "95之尊", "即将破晓",
			"我是吃货不是胖纸", "谁在意呢", "99号弄堂", "微微心动", "可惜你看不见", "母乳爱", "这样你还爱我吗", "自虐", "雨滴玫瑰",
			"扫灭蛮夷定河山（豫剧）", "劝我在家少在外（晋剧）", "但愿我主把兵排（豫剧）", "日头落西山（晋剧）" };
	/**
	 * Second column of each list row, bound to name_tv.
	 */
	String[] name = new String[] { "熊胡杰", "诶姆", "邓育彬", "熊胡杰", "熊胡杰",
			"熊胡杰", "熊胡杰", "刘家昱等群星", "夏后", "夏后", "夏后", "夏后", "陈绍康", "夏后+W", "夏后",
			"夏后+JKai", "邓育彬", "徐靓", "A Mei", "A Mei", "苏子扬", "侯变芳", "姜技云", "侯变芳",
			"姜技云" };
	/**
	 * Passed unchanged as the musicId of every SDK call for the song at the same index.
	 */
	String[] music_no = new String[] { "60081602675", "60081602674",
			"60081602673", "60081602672", "60081602671", "60081602669",
			"60081602668", "60081602646", "60081602656", "60081602655",
			"60081602654", "60081602653", "60081602652", "60081602667",
			"60081602645", "60081602644", "60081602643", "60081602642",
			"60084500130", "60084500129", "60070400461", "60069801566",
			"60069801530", "60069801584", "60069801592" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// requestWindowFeature must come before setContentView; Android throws if a window feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tuijian_music);
		setTitle("");
		// Created before any listener exists, so every worker thread and SDK callback below finds
		// a non-null handler.
		initHandler();
		init = checkCMMS(this);

		listView = (ListView) findViewById(R.id.list);
		bao1_img = (ImageView) findViewById(R.id.bao1_img);
		bao2_img = (ImageView) findViewById(R.id.bao2_img);
		bao3_img = (ImageView) findViewById(R.id.bao3_img);

		// Each of the three package images starts its own activity and passes the init-check
		// result along as the "init" extra.
		bao1_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(TuijianMusicActivity.this,
						Baoyue1Activity.class);
				i.putExtra("init", init);
				startActivity(i);

			}
		});
		bao2_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(TuijianMusicActivity.this,
						Baoyue2Activity.class);
				i.putExtra("init", init);
				startActivity(i);

			}
		});
		bao3_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(TuijianMusicActivity.this,
						Baoyue3Activity.class);
				i.putExtra("init", init);
				startActivity(i);

			}
		});
		// One map per song keyed "music" and "name", which SimpleAdapter binds to music_tv and
		// name_tv in item_music; list position i therefore equals array index i.
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < music.length; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("music", music[i]);
			hm.put("name", name[i]);
			data.add(hm);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.item_music, new String[] { "music", "name" },
				new int[] { R.id.music_tv, R.id.name_tv });
		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View row,
					int position, long id) {
				// The icons are looked up inside the clicked row, so item_music must contain these
				// three ids or setOnClickListener below fails on a null view.
				ImageView cailing_img = (ImageView) row
						.findViewById(R.id.cailing_img);
				ImageView quanqu_img = (ImageView) row
						.findViewById(R.id.quanqu_img);
				ImageView lingsheng_img = (ImageView) row
						.findViewById(R.id.lingsheng_img);

				// The icon listeners are attached only when the row itself is clicked, so the
				// icons respond after the row has been tapped once. The list may since have
				// recycled the row view for another song, so each icon reads the position the
				// row shows when it is tapped.
				cailing_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View icon) {
						// getPositionForView walks up from the icon to its row and returns that
						// row's current list position.
						final int songIndex = listView.getPositionForView(icon);
						System.out.println("songIndex" + songIndex);
						// songIndex is the list position, and it indexes music_no directly because
						// the adapter data was built in array order.
						showParameterDialogs("试听/订购彩铃", music_no[songIndex],
								new ParameterCallbacks() {

									@Override
									public void callback(final String musicId,
											int flag) {
										// Flag 0 comes from the preview button: getCrbtPrelisten
										// returns its result directly, so it runs on a new thread
										// and posts the result, possibly null, as
										// MSG_AUDITION_RESULT for the handler to play or reject.
										if (flag == 0) {
											new Thread(new Runnable() {

												@Override
												public void run() {
													CrbtPrelistenRsp c = RingbackManagerInterface
															.getCrbtPrelisten(
																	TuijianMusicActivity.this,
																	musicId);
													handler.obtainMessage(
															MSG_AUDITION_RESULT,
															c).sendToTarget();
												}
											}).start();
										} else if (flag == 1) {
											// Flag 1 comes from the confirm button: the order
											// result arrives through the callback, and the toasts
											// use the application context.
											RingbackManagerInterface
													.buyRingBack(
															context,
															musicId,
															new CMMusicCallback<Result>() {
																@Override
																public void operationResult(
																		Result ret) {
																	if (ret != null) {
																		if (SUCCESS
																				.equals(ret
																						.getResCode())) {
																			Toast.makeText(
																					context.getApplicationContext(),
																					"订购成功！",
																					Toast.LENGTH_LONG)
																					.show();
																		} else if (ret
																				.getResCode() != null) {
																			Toast.makeText(
																					context.getApplicationContext(),
																					"订购失败！"
																							+ ret.getResMsg(),
																					Toast.LENGTH_LONG)
																					.show();
																		}
																	}
																}
															});
										}
									}

								});
					}
				});

				quanqu_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View icon) {
						final int songIndex = listView.getPositionForView(icon);
						// A single-button dialog: only confirm reaches the callback, carrying
						// music_no[songIndex] as musicId.
						showParameterDialog("下载全曲", music_no[songIndex],
								new ParameterCallback() {

									@Override
									public void callback(String musicId) {
										// The download URL arrives in the callback; on success a
										// new thread posts STARTED, downloads to music[songIndex]
										// + ".mp3" (index 0 gives "就这样吧.mp3"), then posts
										// SUCCEEDED or FAILED from the boolean Download.download
										// returns.
										FullSongManagerInterface
												.getFullSongDownloadUrl(
														TuijianMusicActivity.this.context,
														musicId,
														new CMMusicCallback<DownloadResult>() {

															@Override
															public void operationResult(
																	final DownloadResult downloadResult) {
																// A null result shows nothing to the user.
																if (downloadResult != null) {
																	if (SUCCESS
																			.equals(downloadResult
																					.getResCode())) {
																		new Thread() {
																			@Override
																			public void run() {
																				Message msg = Message
																						.obtain();
																				msg.what = MSG_DOWNLOAD_STARTED;
																				handler.sendMessage(msg);
																				// songIndex is captured when the icon is tapped, so
																				// the file name follows that song even though the
																				// download finishes later.
																				boolean b = Download
																						.download(
																								downloadResult
																										.getDownUrl(),
																								music[songIndex]
																										+ ".mp3");
																				if (b) {
																					Message m = Message
																							.obtain();
																					m.what = MSG_DOWNLOAD_SUCCEEDED;
																					handler.sendMessage(m);
																				} else {
																					Message m = Message
																							.obtain();
																					m.what = MSG_DOWNLOAD_FAILED;
																					handler.sendMessage(m);
																				}
																			}
																		}.start();
																	} else if (downloadResult
																			.getResCode() != null) {
																		Toast.makeText(
																				TuijianMusicActivity.this
																						.getApplicationContext(),
																				downloadResult
																						.getResMsg(),
																				Toast.LENGTH_SHORT)
																				.show();
																	}
																}
															}
														});
									}
								});

					}
				});
				lingsheng_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View icon) {
						final int songIndex = listView.getPositionForView(icon);
						// Same two-button pattern as the ringback icon, but for vibrate rings:
						// preview plays a DownloadResult URL, and confirm downloads the file.
						showParameterDialogs("试听/下载振铃", music_no[songIndex],
								new ParameterCallbacks() {

									@Override
									public void callback(final String musicId,
											int flag) {
										Log.i("TAG", "musicId = " + musicId);
										if (flag == 0) {
											//振铃试听
											new Thread(
													new Runnable() {
														@Override
														public void run() {
															// Uses the application context, unlike the ringback
															// preview, which passes the activity.
															DownloadResult result = VibrateRingManagerInterface
																	.getRingPrelisten(
																			getApplicationContext(),
																			musicId);
															handler.obtainMessage(
																	MSG_RING_AUDITION_RESULT,
																	result)
																	.sendToTarget();
														}
													}).start();

										} else if (flag == 1) {
											VibrateRingManagerInterface
													.queryVibrateRingDownloadUrl(
															context,
															musicId,
															new CMMusicCallback<DownloadResult>() {
																@Override
																public void operationResult(
																		final DownloadResult downloadResult) {
																	if (downloadResult != null) {
																		if (SUCCESS
																				.equals(downloadResult
																						.getResCode())) {
																			new Thread() {
																				@Override
																				public void run() {
																					Message msg = Message
																							.obtain();
																					msg.what = MSG_DOWNLOAD_STARTED;
																					handler.sendMessage(msg);
																					// The "(振铃).mp3" suffix keeps the ring file apart
																					// from a full-song download of the same title, which
																					// would otherwise share the name.
																					boolean b = Download
																							.download(
																									downloadResult
																											.getDownUrl(),
																									music[songIndex]
																											+ "(振铃).mp3");
																					if (b) {
																						Message m = Message
																								.obtain();
																						m.what = MSG_DOWNLOAD_SUCCEEDED;
																						handler.sendMessage(m);
																					} else {
																						Message m = Message
																								.obtain();
																						m.what = MSG_DOWNLOAD_FAILED;
																						handler.sendMessage(m);
																					}
																				}
																			}.start();
																		} else if (downloadResult
																				.getResCode() != null) {
																			Toast.makeText(
																					TuijianMusicActivity.this
																							.getApplicationContext(),
																					downloadResult
																							.getResMsg(),
																					Toast.LENGTH_SHORT)
																					.show();
																		}
																	}
																}
															});
										}
									}
								});

					}
				});
			}
		});
		// Each selection alternates the list between FOCUS_AFTER_DESCENDANTS, where focusable row
		// children such as the icons get focus first, and FOCUS_BEFORE_DESCENDANTS, where the list
		// takes focus ahead of them.
		listView.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (parent.getDescendantFocusability() == ViewGroup.FOCUS_BEFORE_DESCENDANTS) {
					parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				} else {
					parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With nothing selected the list goes back to taking focus before its rows.
				parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}

		});

	}

	/**
	 * The cancel button has a null listener, so it only dismisses; confirm passes music_no to the
	 * callback.
	 */
	void showParameterDialog(String title, String music_no,
			ParameterCallback callback) {
		new AlertDialog.Builder(this).setTitle(title)
				.setMessage("是否要" + title + "？点击确定查看详细信息")
				.setNegativeButton("取消", null)
				.setPositiveButton("确认", new OnClickDialogListener(music_no,callback))
				.show();
	}

	/**
	 * Binds one music number to one callback so the dialog's confirm button can hand it on; the
	 * button id is not checked because only the positive button uses this listener.
	 */
	class OnClickDialogListener implements DialogInterface.OnClickListener {

		private String param1;
		private ParameterCallback mCallback;
		
		public OnClickDialogListener(String param1,ParameterCallback callback){
			this.param1=param1;
			this.mCallback=callback;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(mCallback!=null){
				mCallback.callback(param1);
			}
			
		}
	}

	/**
	 * Both the neutral and positive buttons get their own listener with the same music number and
	 * callback; the button id passed to onClick is what tells them apart.
	 */
	void showParameterDialogs(String title, String music_no,
			ParameterCallbacks callback) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage("是否要" + title + "？点击确定查看详细信息")
				.setNegativeButton("取消", null)
				.setNeutralButton("试听", new OnClickDialogListeners(music_no,
						callback))
				.setPositiveButton("确认",
						new OnClickDialogListeners(music_no, callback))
				.show();
	}

	class OnClickDialogListeners implements DialogInterface.OnClickListener{
		private String param1;
		private ParameterCallbacks mCallbacks;
		
		public OnClickDialogListeners(String param1,ParameterCallbacks callbacks){
			this.param1=param1;
			this.mCallbacks=callbacks;
		}
		// 试听按钮传 0，确认按钮传 1
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(mCallbacks!=null){
				// The negative button has no listener, so only these two ids arrive here; any
				// other id is ignored.
				if(which==DialogInterface.BUTTON_NEUTRAL){
					mCallbacks.callback(param1, 0);
				}else if(which==DialogInterface.BUTTON_POSITIVE){
					mCallbacks.callback(param1, 1);
				}
			}
		}
	}
	/**
	 * Receives the music number of the confirmed dialog.
	 */
	interface ParameterCallback {
		void callback(String param1);
	}

	/**
	 * param1 is the music number, and param2 is 0 for preview or 1 for confirm, as set in
	 * OnClickDialogListeners.
	 */
	interface ParameterCallbacks {
		void callback(String param1, int param2);
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {

		// Created on the main thread in onCreate, so it is bound to the main looper and every
		// toast and playback below runs there; because dispatchMessage is overridden instead of
		// handleMessage, Runnables posted to this handler would not run.
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case MSG_DOWNLOAD_STARTED:
					Toast.makeText(TuijianMusicActivity.this
							.getApplicationContext(), "开始下载",
							Toast.LENGTH_LONG).show();
					break;
				case MSG_DOWNLOAD_SUCCEEDED:
					// Download.downloadPath is shown so the user knows where the file was saved.
					Toast.makeText(
							TuijianMusicActivity.this.getApplicationContext(),
							"下载成功,请在" + Download.downloadPath + "中查看！",
							Toast.LENGTH_LONG).show();
					break;
				case MSG_DOWNLOAD_FAILED:
					Toast.makeText(
							TuijianMusicActivity.this.getApplicationContext(),
							"下载失败！", Toast.LENGTH_LONG).show();
					break;

				// 乐库【彩铃】试听结果回调
				case MSG_AUDITION_RESULT:
					// A null obj means the SDK preview call returned nothing.
					if (msg.obj == null) {
						Toast.makeText(
								TuijianMusicActivity.this
										.getApplicationContext(), "试听失败!",
								Toast.LENGTH_LONG).show();
						break;
					}
					// The cast holds because only the ringback preview thread posts this code,
					// always with a CrbtPrelistenRsp.
					CrbtPrelistenRsp c = (CrbtPrelistenRsp) msg.obj;
					Log.w("debug", msg.obj.toString());
					MediaPlayerUtil.musicPlay(c.getStreamUrl());
					break;

				// 乐库【振铃】试听结果回调
				case MSG_RING_AUDITION_RESULT:
					if (msg.obj == null) {
						Toast.makeText(
								TuijianMusicActivity.this
										.getApplicationContext(), "试听失败!",
								Toast.LENGTH_LONG).show();
						break;
					}
					// The vibrate-ring preview returns a DownloadResult, and its download URL is
					// played directly rather than a stream URL.
					DownloadResult result = (DownloadResult) msg.obj;
					MediaPlayerUtil.musicPlay(result.getDownUrl());
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * CMM初始化检查
	 */
	private boolean checkCMMS(Context context) {
		// Returns InitCmmInterface.initCheck unchanged; onCreate calls it once and keeps the
		// result in init.
		return InitCmmInterface.initCheck(context);
	}

}
