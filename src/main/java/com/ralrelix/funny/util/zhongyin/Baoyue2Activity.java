/*
 * Shows five fixed songs for a second monthly package, with the same preview and download dialog
 * as Baoyue1Activity. A preview works the same way and posts MSG_RING_AUDITION_RESULT to the
 * handler. A download works differently: the SDK callback checks the result itself and starts the
 * download thread directly, so the handler sees only the start, success and failure codes. Buying
 * is gated by the init extra read in onCreate.
 */
package com.ralrelix.funny.util.zhongyin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.CrbtPrelistenRsp;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.Result;
import com.ralrelix.funny.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Same screen flow as Baoyue1Activity for another package, reusing its ParameterCallbacks. The
 * purchase image subscribes, or reports an init failure.
 */
public class Baoyue2Activity extends Activity {
	
	/**
	 * Sent with both openCPMonth and queryCPVibrateRingDownloadUrl; it differs from
	 * Baoyue1Activity's code, so the two screens request different packages.
	 */
	private static final String LEASE_PAYCODE = "600906020000005087";
	private Handler handler;// 消息机制
	/**
	 * These use the same values as in Baoyue1Activity; each activity switches only on messages
	 * sent to its own handler.
	 */
	private static final int MSG_DOWNLOAD_STARTED = 110;// 开始下载
	private static final int MSG_DOWNLOAD_SUCCEEDED = 111;// 下载成功
	private static final int MSG_DOWNLOAD_FAILED = 112;// 下载失败
	private boolean init;
	private static final int MSG_AUDITION_RESULT = 113;// 彩铃试听请求
	private static final int MSG_RING_AUDITION_RESULT = 114;// 振铃试听请求
	private Button bt_back;
	private TextView xt_title;
	private TextView tishi_tv;
	private TextView zifeitishi_tv;
	private TextView zifeitishineirong_tv;
	ImageView goumai_img;
	/**
	 * Parallel arrays of five entries: row i shows music[i] and name[i] and downloads music_no[i],
	 * so their lengths must stay equal.
	 */
	String[] music = { "单身日记","残酷游戏","超完美极品","我们都在等待","幸福" };
	String[] name = { "安心亚","安心亚","安心亚","安心亚","侯磊" };
	String[] music_no = { "60084703577","60084703578","60084703579","60084703570","60073228165" };
	ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoyue2);
		initHandler();
		// The intent must carry extras holding "init". The value decides whether the purchase
		// image subscribes or shows a failure toast.
		init=getIntent().getExtras().getBoolean("init");
		setTitle("");
		tishi_tv= (TextView)findViewById(R.id.tishi);
		zifeitishi_tv=(TextView) findViewById(R.id.zifeitishi);
		zifeitishineirong_tv=(TextView) findViewById(R.id.zifeitishineirong);
		goumai_img=(ImageView) findViewById(R.id.goumai);
		listView=(ListView)findViewById(R.id.list);
		bt_back=(Button) findViewById(R.id.back_bt);
		
		tishi_tv.setText("【包月介绍】美妙音乐，不亦乐乎。唱响主旋律3元包，为了打造做美妙的音乐主旋律，搜罗最动心的歌词。成功订购后可免费下载包内任意歌曲。");
		zifeitishi_tv.setText("【资费介绍】业务资费优惠：");
		zifeitishineirong_tv.setText("1、普通会员订购专属包月包享受9折优惠\n" +
				"2、高级会员订购专属包月包享受7折优惠\n" +
				"3、包月用户免费下载包月所有歌曲");
		
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();  
		for (int i = 0; i < music.length; i++) {
			HashMap<String,String> hm = new HashMap<String,String>();
			hm.put("music", music[i]);
			hm.put("name", name[i]);
			data.add(hm);
		}
		SimpleAdapter simpleAdapter=new SimpleAdapter(this,data,R.layout.item_musicdownload,new String[]{"music","name"}, new int[]{R.id.music_tv,R.id.name_tv});
		listView.setAdapter(simpleAdapter);
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// music_no[position] comes back as musicId, which the download request below uses
				// directly.
				showParameterDialogs("试听/下载", music_no[position],
						new Baoyue1Activity.ParameterCallbacks() {
							@Override
							public void callback(final String musicId, int flag) {
								if (flag == 0) {// 试听
									new Thread(new Runnable() {

										@Override
										public void run() {
											// Runs off the main thread. The handler receives
											// MSG_RING_AUDITION_RESULT and shows a failure toast
											// when the result is null.
											DownloadResult result = VibrateRingManagerInterface
													.getRingPrelisten(
															getApplicationContext(),
															musicId);
											handler.obtainMessage(MSG_RING_AUDITION_RESULT, result)
													.sendToTarget();
										}
									}).start();
								} else if (flag == 1) {
									// 这里要另起线程，不能放在主线程中
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Runs on a worker thread started for this request,
											// and its callback decides whether any download
											// happens.
											CPManagerInterface.queryCPVibrateRingDownloadUrl(
													Baoyue2Activity.this, LEASE_PAYCODE, musicId, "0",
													new CMMusicCallback<DownloadResult>() {
														@Override
														public void operationResult(DownloadResult result) {
															// A null result or any code other than "000000" ends
															// here with no message and no toast; a null
															// getResCode() also returns, since equals(null) is
															// false.
															if (result == null
																	|| !"000000".equals(result.getResCode()))
																return;
															// The blocking download runs on yet another thread
															// instead of inside the SDK callback; result and
															// position are captured from the enclosing scopes.
															new Thread(new Runnable() {
																@Override
																public void run() {
																	// MSG_DOWNLOAD_STARTED is posted before the download
																	// begins, so the start toast comes first.
																	Message msg = Message.obtain();
																	msg.what = MSG_DOWNLOAD_STARTED;
																	handler.sendMessage(msg);
																	// The file name is the clicked title plus a suffix;
																	// position 4 gives "幸福(振铃).mp3". The success toast
																	// does not say where the file was saved.
																	boolean b = Download.download(result.getDownUrl(),
																			music[position] + "(振铃).mp3");
																	if (b) {
																		Message msg2 = Message
																				.obtain();
																		msg2.what = MSG_DOWNLOAD_SUCCEEDED;
																		handler.sendMessage(msg2);
																	} else {
																		Message msg2 = Message
																				.obtain();
																		msg2.what = MSG_DOWNLOAD_FAILED;
																		handler.sendMessage(msg2);
																	}
																}
															}).start();
														}
													});
										}
									}).start();
								}
							}
						});
			}
		});
		goumai_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// When init is false the toast is the only effect. Otherwise the result toasts
				// follow the same rules as in Baoyue1Activity, with nothing shown for a null
				// result or a null code.
				if (!init) {
					Toast.makeText(Baoyue2Activity.this, "初始化失败！", Toast.LENGTH_LONG).show();
				} else {
					CPManagerInterface.openCPMonth(Baoyue2Activity.this, LEASE_PAYCODE,
							new CMMusicCallback<Result>() {
								@Override
								public void operationResult(Result result) {
									if (result != null && result.getResCode() != null) {
										if ("000000".equals(result.getResCode())) {
											Toast.makeText(getApplicationContext(),
													"订购成功！", Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(getApplicationContext(),
													"订购失败!" + result.getResMsg(), Toast.LENGTH_LONG)
													.show();
										}
									}
								}
							});
				}
				
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	private void initHandler() {
		// Created during onCreate, so it is bound to the main thread's looper; workers post here
		// and the toasts run on the UI thread.
		handler = new Handler() {
			// Has no download URL case as Baoyue1 has, so download progress is posted as
			// MSG_DOWNLOAD_STARTED, MSG_DOWNLOAD_SUCCEEDED or MSG_DOWNLOAD_FAILED.
			public void dispatchMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_DOWNLOAD_STARTED:
					Toast.makeText(getApplicationContext(), "开始下载",
							Toast.LENGTH_LONG).show();
					break;
				case MSG_DOWNLOAD_SUCCEEDED:
					Toast.makeText(
							getApplicationContext(),
							"下载成功！", Toast.LENGTH_LONG).show();

					break;
				case MSG_DOWNLOAD_FAILED:
					Toast.makeText(getApplicationContext(), "下载失败！",
							Toast.LENGTH_LONG).show();
					break;
				case MSG_AUDITION_RESULT:

					if (msg.obj == null) {
						Toast.makeText(getApplicationContext(), "试听失败!",
								Toast.LENGTH_LONG).show();
						return;
					}
					// MSG_AUDITION_RESULT expects a CrbtPrelistenRsp in obj and plays its stream
					// URL, while the ring preview below expects a DownloadResult.
					CrbtPrelistenRsp c = (CrbtPrelistenRsp) msg.obj;
					Log.w("debug", msg.obj.toString());
					MediaPlayerUtil.musicPlay(c.getStreamUrl());
					break;
				case MSG_RING_AUDITION_RESULT:
					if (msg.obj == null) {
						Toast.makeText(getApplicationContext(), "试听失败!",
								Toast.LENGTH_LONG).show();
						return;
					}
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
	 * Same dialog as Baoyue1Activity.showParameterDialogs: cancel only dismisses, and the neutral
	 * and confirm buttons pass flags 0 and 1 with music_no unchanged. A null callback leaves both
	 * buttons as plain dismissals.
	 */
	void showParameterDialogs(String title, final String music_no,
			final Baoyue1Activity.ParameterCallbacks callback) {
		new AlertDialog.Builder(this).setTitle(title)
				.setMessage("是否要" + title + "？点击确定查看详细信息")
				.setNegativeButton("取消", null)
				.setNeutralButton("试听", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null)
							callback.callback(music_no, 0);
					}
				}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
					// 这里执行下载操作,
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null)
							callback.callback(music_no, 1);
					}
				}).show();
	}
}
