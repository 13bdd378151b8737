/*
 * Shows a fixed list of eight ring tracks and a subscription button, and lets the user preview or
 * download the track in a tapped row. A row click opens a dialog whose buttons hand that row's
 * track number back with a flag. The preview lookup and the download-URL lookup run on worker
 * threads and post their results to one Handler. That Handler plays the returned URL, or, on a
 * "000000" result code, starts another thread that downloads the file and reports start, success
 * or failure back through the same Handler.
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

public class Baoyue3Activity extends Activity {

	private Button bt_back;
	private boolean init;
	private TextView tishi_tv,zifeitishi_tv,zifeitishineirong_tv;
	private Handler handler;
	ListView listView;
	/**
	 * Parallel to music_no and name: entry i of each array describes the row at list position i.
	 * onCreate sizes the list by music.length, so a shorter companion array would throw when the
	 * rows are built or a row is clicked.
	 */
	String[]music={"斩断情丝","猪八戒也迷上炒股","伤过无悔","相拥时光","飞翔的梦","中秋美女逗你玩","爱的归宿","斩断情丝"};
	String[]music_no={"60070400456","60070400106","60070400458","60070400438","60070400470","60070400128","60070400455","60070400456"};
	String[]name={"李丁","乐声飞扬","李丁","林昌德","苏子扬","The Rock","林昌德","李丁"};
	private TextView xt_title;
	/**
	 * Passed both to the monthly subscription call and to the download-URL query, so both act on
	 * the same package.
	 */
	private static final String LEASE_PAYCODE ="600906020000005050";
	/**
	 * Message codes switched on by the handler built in initHandler; each value must be distinct,
	 * or two cases would collide.
	 */
	private static final int MSG_DOWNLOAD_STARTED=0x6e;
	private static final int MSG_DOWNLOAD_SUCCEEDED=0x6f;
	private static final int MSG_DOWNLOAD_FAILED=0x70;
	private static final int MSG_AUDITION_RESULT=0x71;
	private static final int MSG_RING_AUDITION_RESULT=0x72;
	private static final int MSG_DOWNLOAD_URL_RESULT=0x73;
	ImageView goumai_img;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoyue3);
		// The launching intent must carry extras; with none, getExtras() returns null and this
		// line throws.
		init = getIntent().getExtras().getBoolean("init");
		setTitle("");
		// Runs before any listener is attached, so worker threads started by row clicks always
		// find handler set.
		initHandler();
		tishi_tv = (TextView) findViewById(R.id.tishi);
		zifeitishi_tv = (TextView) findViewById(R.id.zifeitishi);
		zifeitishineirong_tv = (TextView) findViewById(R.id.zifeitishineirong);
		goumai_img = (ImageView) findViewById(R.id.goumai);
		listView = (ListView) findViewById(R.id.list);
		tishi_tv.setText("【包月介绍】玩转华语潮流，共享音乐盛宴。或经典或潮流，或抒情或雷人，音乐总会给你惊喜。国粹8元包，不定期更新好玩的华语歌曲，让你的音乐与众不同。专属包8元/月，订购后可免费下载包内任意歌曲。");
		zifeitishi_tv.setText("【资费介绍】业务资费优惠：");
		zifeitishineirong_tv.setText("1、普通会员订购专属包月包享受9折优惠\n2、高级会员订购专属包月包享受7折优惠\n3、包月用户免费下载包月所有歌曲");
		// Each map holds the keys music and name, which the SimpleAdapter below binds to music_tv
		// and name_tv in item_musicdownload.
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();  
		for(int i=0;i<music.length;i++){
			HashMap<String, String> hm= new HashMap<String, String>();
			hm.put("music", music[i]);
			hm.put("name", name[i]);	
			data.add(hm);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data, R.layout.item_musicdownload, new String[]{
			"music","name" },new int[] {R.id.music_tv,R.id.name_tv});
		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){   
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
				
				// position is final so the dialog callback and the worker threads can still read
				// music_no[position] and music[position] after this method returns.
				showParameterDialogs("试听/下载", music_no[position],new ParameterCallbacks(){
					@Override
					public void callback(final String musicId, int flag) {
						if(flag==0){//试听
							new Thread(new Runnable(){
								@Override
								public void run() {
									// The preview lookup blocks, so it runs off the UI thread; a
									// null result is still posted, and the handler shows it as a
									// failure.
									DownloadResult result = VibrateRingManagerInterface.getRingPrelisten(getApplicationContext(), musicId);
									handler.obtainMessage(MSG_RING_AUDITION_RESULT,result).sendToTarget();

								}
								
							}).start();
						
						}else if(flag==1){//下载
							new Thread(new Runnable(){
								@Override
								public void run() {
									// The URL query answers through a callback, and only a
									// non-null result is posted, so a null result gives the user
									// no message. The track name rides in the message's Bundle so
									// the handler can build the saved file name.
									CPManagerInterface.queryCPVibrateRingDownloadUrl(Baoyue3Activity.this,
											LEASE_PAYCODE, music_no[position], "0",
											new CMMusicCallback<DownloadResult>() {

												@Override
												public void operationResult(DownloadResult result) {
													if (result != null){
														Message m = Message.obtain();
														m.what = MSG_DOWNLOAD_URL_RESULT;
														Bundle bundle = new Bundle();
														bundle.putString("musicName", music[position]);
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
		goumai_img.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					//订购
					CPManagerInterface.openCPMonth(Baoyue3Activity.this,LEASE_PAYCODE, new CMMusicCallback<Result>() {
					@Override
					public void operationResult(Result result) {
						// A null result or a null result code shows nothing; any code other than
						// "000000" shows the failure toast with the result's message appended.
						if(result!=null && result.getResCode()!=null){
							if(result.getResCode().equals("000000")){
								Toast.makeText(getApplicationContext(), "订购成功！", Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(getApplicationContext(), "订购失败!"+result.getResMsg(), Toast.LENGTH_LONG).show();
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
	 * The neutral button reports flag 0 (preview) and the positive button flag 1 (download), both
	 * with the same music_no; the negative button only closes the dialog.
	 */
	void showParameterDialogs(String title,final String music_no,final ParameterCallbacks callback) {
		new AlertDialog.Builder(this).setTitle(title).setMessage("是否要"+title+"？点击确定查看详细信息").setNegativeButton("取消",null).setNeutralButton("试听", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(callback!=null) callback.callback(music_no,0);
			}
		}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(callback!=null) callback.callback(music_no,1);
			}
		}).show();
	}
	private void initHandler(){
		// A Handler built with no Looper binds to the calling thread, here the UI thread, so
		// toasts and playback posted from worker threads run there. Overriding dispatchMessage
		// sends every message straight into this switch.
		handler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				switch(msg.what){
				case MSG_DOWNLOAD_STARTED:
					Toast.makeText(getApplicationContext(), "开始下载", Toast.LENGTH_LONG).show();
					break;
				case MSG_DOWNLOAD_SUCCEEDED:
					Toast.makeText(getApplicationContext(), "下载成功,请在"+Download.downloadPath+"中查看！", Toast.LENGTH_LONG).show();
					break;
				case MSG_DOWNLOAD_FAILED:
					Toast.makeText(getApplicationContext(), "下载失败！", Toast.LENGTH_LONG).show();
					break;
				// Expects a CrbtPrelistenRsp and plays its stream URL; a null object shows the
				// failure toast and stops.
				case MSG_AUDITION_RESULT:
					if (null == msg.obj){
						Toast.makeText(getApplicationContext(), "试听失败!", Toast.LENGTH_LONG).show();
						return;
					}
					CrbtPrelistenRsp c = (CrbtPrelistenRsp)msg.obj;
					Log.w("debug", msg.obj.toString());
					MediaPlayerUtil.musicPlay(c.getStreamUrl());
					break;
				// Carries the DownloadResult from getRingPrelisten; its download URL is handed
				// directly to the player.
				case MSG_RING_AUDITION_RESULT:
					if (null == msg.obj){
						Toast.makeText(getApplicationContext(), "试听失败!", Toast.LENGTH_LONG).show();
						return;
					}
					DownloadResult result = (DownloadResult) msg.obj;
					MediaPlayerUtil.musicPlay(result.getDownUrl());
					break;
				case MSG_DOWNLOAD_URL_RESULT:
					if (null == msg.obj){
						Toast.makeText(getApplicationContext(), "下载失败！", Toast.LENGTH_LONG).show();
						return;
					}
					DownloadResult r6 = (DownloadResult) msg.obj;
					// A non-null code other than "000000" is read as not subscribed. A null code
					// passes neither check, so nothing is shown.
					if (r6.getResCode() != null && !"000000".equals(r6.getResCode())){
						Toast.makeText(Baoyue3Activity.this, "下载失败！您尚未订购该包月产品", Toast.LENGTH_SHORT).show();
					}
					if("000000".equals(r6.getResCode())){
						final String url6 = r6.getDownUrl();
						final String musicName = msg.getData().getString("musicName");
					// The file download blocks, so it gets its own thread, which posts
					// MSG_DOWNLOAD_STARTED and then success or failure. For the row 相拥时光, the file
					// is saved as 相拥时光(振铃).mp3.
					new Thread(new Runnable(){
						@Override
						public void run() {
							handler.sendEmptyMessage(MSG_DOWNLOAD_STARTED);
							boolean b = Download.download(url6, musicName+"(振铃).mp3");
							System.out.println("Baoyue3_url:"+url6);
							if(b)//成功
							{
								Message msg = Message.obtain();
								msg.what=MSG_DOWNLOAD_SUCCEEDED;
								handler.sendMessage(msg);
							}else{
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
	/**
	 * Implemented inline by the row click listener; showParameterDialogs calls it with flag 0 for
	 * preview and 1 for download.
	 */
	interface ParameterCallbacks{
		void callback(String musicNo,int flag);
	}
	
}
