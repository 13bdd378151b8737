/*
 * Shows a fixed list of two songs with a package description, and lets the user buy the monthly
 * package, preview a song or download it as a ring file. A list click opens showParameterDialogs,
 * whose buttons call a ParameterCallbacks with flag 0 for preview or flag 1 for download. Worker
 * threads and SDK callbacks pass their results as messages to the Handler built by initHandler.
 * That handler shows toasts, plays previews through MediaPlayerUtil and starts the file download
 * on another thread. initHandler runs in onCreate before any listener is set, since every worker
 * posts to that handler.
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

public class Baoyue1Activity extends Activity {
	
	/**
	 * Passed to openCPMonth when buying and to queryCPVibrateRingDownloadUrl when downloading, so
	 * both requests name the same package code.
	 */
	private static final String LEASE_PAYCODE = "600906020000005023";

	/**
	 * Set by onCreate through initHandler; worker threads post to the instance that started them.
	 */
	private Handler handler;// 消息机制
	/**
	 * Message codes for the handler; the values 110 to 115 must stay distinct within this class,
	 * because dispatchMessage switches on msg.what alone.
	 */
	private static final int MSG_DOWNLOAD_STARTED = 110;// 开始下载
	private static final int MSG_DOWNLOAD_SUCCEEDED = 111;// 下载成功
	private static final int MSG_DOWNLOAD_FAILED = 112;// 下载失败

	private static final int MSG_AUDITION_RESULT = 113;// 试听请求
	private static final int MSG_RING_AUDITION_RESULT = 114;// 试听请求

	/**
	 * Written by the download worker thread after Download.download returns; cancel starts true
	 * and is set false only after a successful download.
	 */
	boolean downloaded;
	boolean cancel = true;
	private boolean init;

	private static final int MSG_DOWNLOAD_URL_RESULT = 115;// 下载请求
	
	private Button bt_back;
	private TextView xt_title;
	private TextView tishi_tv;
	private TextView zifeitishi_tv;
	private TextView zifeitishineirong_tv;
	ImageView goumai_img;
	/**
	 * music, name and music_no are parallel arrays: list row i shows music[i] and name[i], and
	 * clicking it uses music_no[i]. All three must keep the same length, since the list is sized
	 * by music.length and the others are read at the same position.
	 */
	String[] music = { "最后的演出","燃烧的蔬菜" };
	String[] name = { "苏子扬","柳丁" };
	String[] music_no = { "60070400459","60070400564" };
	ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoyue1);
		initHandler();
		setTitle("");
		// getExtras() returns null when the intent carries no extras, so the starting intent must
		// carry a bundle; a bundle without the "init" key gives false.
		init=getIntent().getExtras().getBoolean("init");
		tishi_tv= (TextView)findViewById(R.id.tishi);
		zifeitishi_tv=(TextView) findViewById(R.id.zifeitishi);
		zifeitishineirong_tv=(TextView) findViewById(R.id.zifeitishineirong);
		goumai_img=(ImageView) findViewById(R.id.goumai);
		listView=(ListView)findViewById(R.id.list);
		tishi_tv.setText("【包月介绍】最近网络流行什么歌曲？最新神曲你听了吗？流行经典2元包，为你搜罗网络经典之作。2元/月，订购后可免费下载包内任意歌曲。");
		zifeitishi_tv.setText("【资费介绍】业务资费优惠:");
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
		// The from keys "music" and "name" must match the keys put into each row map, and each
		// binds to the view id at the same index in the to array.
		SimpleAdapter simpleAdapter=new SimpleAdapter(this,data,R.layout.item_musicdownload,new String[]{"music","name"}, new int[]{R.id.music_tv,R.id.name_tv});
		listView.setAdapter(simpleAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The dialog hands music_no[position] back as musicId; position is final so the
				// inner threads can read the arrays for the clicked row.
				showParameterDialogs("试听/下载", music_no[position],
						new ParameterCallbacks() {
							@Override
							public void callback(final String musicId, int flag) {
			
								if (flag == 0) {// 试听
									new Thread(new Runnable() {

										@Override
										public void run() {
											// Runs off the main thread. The result, possibly null,
											// reaches the handler as MSG_RING_AUDITION_RESULT, which
											// either plays the URL or shows a failure toast.
											DownloadResult result = VibrateRingManagerInterface
													.getRingPrelisten(
															getApplicationContext(),
															musicId);
											handler.obtainMessage(MSG_RING_AUDITION_RESULT, result)
													.sendToTarget();
										}
									}).start();
								} else if (flag == 1) {//下载
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Uses music_no[position], the same value as musicId;
											// the worker thread only starts the request, and the
											// result arrives later in operationResult.
											CPManagerInterface
													.queryCPVibrateRingDownloadUrl(
															Baoyue1Activity.this,
															LEASE_PAYCODE,
															music_no[position], "0",
															new CMMusicCallback<DownloadResult>() {

																@Override
																public void operationResult(
																		DownloadResult result) {
																	// A null result sends no message, so the user sees
																	// no toast for it.
																	if (result != null) {
																		Message m = Message
																				.obtain();
																		m.what = MSG_DOWNLOAD_URL_RESULT;
																		// The handler needs the song title to name the file
																		// but receives only the Message, so the title
																		// travels in its data bundle while the result goes
																		// in obj.
																		Bundle bundle = new Bundle();
																		// 往bundle中添加所需要的信息
																		bundle.putString(
																				"musicName",
																				music[position]);
																		m.setData(bundle);
																		m.obj = result;
																		handler.sendMessage(m);
																	}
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
				
				CPManagerInterface.openCPMonth(Baoyue1Activity.this,
						LEASE_PAYCODE,
						new CMMusicCallback<Result>() {

							@Override
							public void operationResult(Result result) {
								// A toast appears only when both result and its code are non-null:
								// a code equal to "000000" gives the success toast, and any other
								// code gives the failure toast with getResMsg().
								if(result!=null&&result.getResCode()!=null){
									if("000000".equals(result.getResCode())){
										Toast.makeText(getApplicationContext(),
												"订购成功！", Toast.LENGTH_LONG).show();
									}else{
										Toast.makeText(getApplicationContext(),
												"订购失败!" + result.getResMsg(), Toast.LENGTH_LONG)
												.show();
									}
								}
							}
						});
				
			}
		});
		
		bt_back = (Button) findViewById(R.id.back_bt);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Connects the dialog buttons to the list click handler: the neutral button sends flag 0 and
	 * the positive button sends flag 1.
	 */
	interface ParameterCallbacks {
		// flag 0试听 1下载
		void callback(String musicId, int flag);
	}

	/**
	 * The dialog message embeds title, so the title used here gives "是否要试听/下载？…". The cancel
	 * button has no listener and only dismisses. The other two pass music_no through unchanged,
	 * and with a null callback they also just dismiss.
	 */
	void showParameterDialogs(String title, final String music_no,
			final ParameterCallbacks callback) {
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

	private void initHandler() {
		// Built with the no-argument constructor during onCreate, so it is bound to the main
		// thread's looper and every case below runs on the UI thread, even when a worker posted
		// it.
		handler = new Handler() {
			public void dispatchMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_DOWNLOAD_STARTED:
					Toast.makeText(getApplicationContext(), "开始下载",
							Toast.LENGTH_LONG).show();
					break;
				case MSG_DOWNLOAD_SUCCEEDED:
					Toast.makeText(
							getApplicationContext(),
							"下载成功,请在" + Download.downloadPath + "中查看！",
							Toast.LENGTH_LONG).show();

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
				case MSG_DOWNLOAD_URL_RESULT:
					if (msg.obj == null) {
						Toast.makeText(getApplicationContext(), "下载失败！",
								Toast.LENGTH_LONG).show();
						return;
					}
					DownloadResult result1 = (DownloadResult) msg.obj;
					// The result code gives three outcomes. A non-null code other than "000000"
					// shows the not-subscribed toast. "000000" starts the download. A null code
					// matches neither test, so nothing is shown.
					if(result1.getResCode()!=null&&!"000000".equals(result1.getResCode())){
						Toast.makeText(getApplicationContext(), "下载失败！您尚未订购该包月产品",
								Toast.LENGTH_LONG).show();
					}
					if ("000000".equals(result1.getResCode())) {
						final String url = result1.getDownUrl();
						Bundle bundle = msg.getData();
						final String musicName = bundle.getString("musicName");
						// The download blocks, so it runs on its own thread. MSG_DOWNLOAD_STARTED is
						// posted before Download.download starts, and MSG_DOWNLOAD_SUCCEEDED or
						// MSG_DOWNLOAD_FAILED after it returns.
						new Thread(new Runnable() {
							@Override
							public void run() {
								handler.sendEmptyMessage(MSG_DOWNLOAD_STARTED);
								// The file name is the clicked title plus a suffix; position 0
								// gives "最后的演出(振铃).mp3".
								downloaded = Download.download(url,
										musicName + "(振铃).mp3");
								System.out.println("Baoyue1_url:");
								if (downloaded) {
									cancel = false;
									Message msg = Message.obtain();
									msg.what = MSG_DOWNLOAD_SUCCEEDED;
									handler.sendMessage(msg);
								} else {
									Message msg = Message.obtain();
									msg.what = MSG_DOWNLOAD_FAILED;
									handler.sendMessage(msg);
								}
							}
						}).start();
					}
					break;
				default:
					break;
				}
			}

		};

	}
}
