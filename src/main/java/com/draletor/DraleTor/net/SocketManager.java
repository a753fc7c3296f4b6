/*
 * Runs TCP, UDP and HTTP POST requests on a fixed-size thread pool and reports socket results back
 * through a Handler. Each send method wraps its request in a Runnable and passes it to addTask.
 * addTask queues the Runnable and posts an empty message to a background Looper thread. For each
 * message, that thread takes one permit from mSemaphoreTask and then hands the oldest queued task
 * to the pool, so at most threadcount tasks run at once. Socket tasks wrap their outcome in a
 * MiddleTransmit and send it to mUIHandler, which builds a SocketResponseInfo for the listener;
 * HTTP tasks call their listener directly on the pool thread.
 */
package com.draletor.DraleTor.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draletor.DraleTor.location.listener.HttpResponseListener;
import com.draletor.DraleTor.location.utils.HttpUtil;
import com.draletor.DraleTor.net.bean.SocketResponseInfo;
import com.draletor.DraleTor.net.listen.SocketResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 打开网络连接管理类
 */

public class SocketManager {
	/**
	 * Codes used as Message.what for mUIHandler: 1 goes to the success path and 2 through 5 go to
	 * the error path; any other value reaches the default branch and is dropped.
	 */
	public static final int MESSAGE_REQUEST_SUCCEED = 1;
	public static final int MESSAGE_SOCKET_ERROR = 2;
	public static final int MESSAGE_HOST_NOEXIS = 3;
	public static final int MESSAGE_VISIT_FORBIDEN = 4;
	public static final int MESSAGE_VISIT_OUT_TIME = 5;
	public static final int MESSAGE_FILESERVER_UPLOAD_SUCCESS = 6;
	public static final int MESSAGE_FILESERVER_DOWNLOAD_SUCCESS = 7;
	public static final int MESSAGE_GATE_HOST_NOEXIS = 8;
	public static final int MESSAGE_FILESERVER_VISIT_FOTBIDEN = 5;

	/**
	 * Pool size and number of concurrent task permits used by the no-argument getInstance.
	 */
	private static final int DEAFULT_THREAD_COUNT = 5;

	private ExecutorService mThreadPool;
	// 任务队列
	private LinkedList<Runnable> mTaskQueue;
	// 后台轮询线程
	private Handler mBGHandler;
	// 单例
	private static SocketManager mInstance;
	/**
	 * Starts at zero and is released once by the background thread after mBGHandler is assigned,
	 * so addTask can wait until the handler exists.
	 */
	private Semaphore mSemaphoreBGHandler = new Semaphore(0);
	/**
	 * Holds as many permits as the pool has threads; the background thread takes one before each
	 * dispatch and each task returns it when finished.
	 */
	private Semaphore mSemaphoreTask;
	/**
	 * Created in init without a Looper argument, so it is bound to the Looper of the thread that
	 * builds the manager, and socket listeners are called on that thread.
	 */
	private Handler mUIHandler;

	public static SocketManager getInstance() {
		if (mInstance == null) {
			synchronized (SocketManager.class) {
				if (mInstance == null) {
					mInstance = new SocketManager(DEAFULT_THREAD_COUNT);
				}
			}
		}
		return mInstance;
	}

	/**
	 * threadcount only matters for the call that creates the instance; later calls return the
	 * existing manager whatever count they pass.
	 */
	public static SocketManager getInstance(int threadcount) {
		if (mInstance == null) {
			synchronized (SocketManager.class) {
				if (mInstance == null) {
					mInstance = new SocketManager(threadcount);
				}
			}
		}
		return mInstance;
	}

	@SuppressLint("HandlerLeak")
	private void init(int threadcount) {
		// Started first, but its handler may still be null when init returns; addTask waits on
		// mSemaphoreBGHandler for that case.
		initBackThread();
		mThreadPool = Executors.newFixedThreadPool(threadcount);
		mTaskQueue = new LinkedList<Runnable>();
		mSemaphoreTask = new Semaphore(threadcount);

		mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_REQUEST_SUCCEED:
					dealSuccessInfo((MiddleTransmit) msg.obj);
					break;
				case MESSAGE_SOCKET_ERROR:
				case MESSAGE_HOST_NOEXIS:
				case MESSAGE_VISIT_FORBIDEN:
				case MESSAGE_VISIT_OUT_TIME:
					dealErrorInfo((MiddleTransmit) msg.obj);
					break;

				default:
					break;
				}
			}

		};
	}

	/**
	 * Gives the listener a failed response carrying the task's error text; does nothing if no
	 * listener was given.
	 */
	private void dealErrorInfo(MiddleTransmit middle) {
		SocketResponseListener listen = middle.listener;
		if (null != listen) {
			SocketResponseInfo info = new SocketResponseInfo();
			info.setNetSuccess(false);
			info.setMessage(middle.errormsg);
			listen.onResponce(info);
		}
	}

	/**
	 * Gives the listener a successful response carrying the bytes the task received.
	 */
	private void dealSuccessInfo(MiddleTransmit middle) {
		SocketResponseListener listen = middle.listener;
		if (null != listen) {
			SocketResponseInfo info = new SocketResponseInfo();
			info.setNetSuccess(true);
			info.setResult(middle.buff);
			listen.onResponce(info);
		}
	}

	/**
	 * 初始化后台线程
	 */
	private void initBackThread() {
		new Thread() {
			@SuppressLint("HandlerLeak")
			@Override
			public void run() {
				// 后台线程需要自己的Looper
				Looper.prepare();
				// Each message stands for one queued task. With 5 permits, the sixth message
				// blocks in acquire until one of the first five tasks releases, so tasks start in
				// the order they were added.
				mBGHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try {
							mSemaphoreTask.acquire();
							mThreadPool.execute(getTask());
						} catch (Exception e) {
						}
					}
				};
				// Signals addTask that mBGHandler is now set and can take messages.
				mSemaphoreBGHandler.release();
				Looper.loop();
			};
		}.start();
	}

	/**
	 * Calling this directly builds a separate manager with its own background thread and pool,
	 * outside the singleton.
	 */
	public SocketManager(int threadcount) {
		init(threadcount);
	}

	/**
	 * 执行socket访问网络的tcp方式连接
	 * 
	 * @param ip
	 *            服务器ip
	 * @param port
	 *            服务器端口
	 * @param param
	 *            请求数据
	 * @param listener
	 *            返回监听
	 */
	public void sendTCPRequest(String ip, int port, byte[] param,
			SocketResponseListener listener) {
		addTask(buildTCPTask(ip, port, param, listener));
	}

	/**
	 * 执行socket访问网络的udp方式连接
	 * 
	 * @param ip
	 *            服务器ip
	 * @param port
	 *            服务器端口
	 * @param param
	 *            请求数据
	 * @param listener
	 *            返回监听
	 */
	public void sendUDPRequest(String ip, int port, byte[] param,
			SocketResponseListener listener) {
		addTask(buildUDPTask(ip, port, param, listener));
	}

	public void sendHTTPRequest(String url, String params,
			HttpResponseListener listener) {
		addTask(buildHttpTask(url, params, listener));
	}

	/**
	 * Carries a result or an error message from a pool thread to mUIHandler through Message.obj.
	 */
	private static class MiddleTransmit {
		public MiddleTransmit(String error, byte[] buff,
				SocketResponseListener listener) {
			super();
			this.errormsg = error;
			this.buff = buff;
			this.listener = listener;
		}

		public String errormsg;
		public byte[] buff;
		public SocketResponseListener listener;
	}

	private Runnable buildTCPTask(final String host, final int port,
			final byte[] parm, final SocketResponseListener mListener) {

		return new Runnable() {

			@Override
			public void run() {
				Socket s = null;
				OutputStream os = null;
				InputStream is = null;
				try {
					s = new Socket();
					// 读取阻塞超时设置
					s.setSoTimeout(1000 * 5);
					// 连接阻塞超时设置
					s.connect(new InetSocketAddress(host, port), 1000 * 5);

					is = s.getInputStream();
					os = s.getOutputStream();
					os.write(parm);
					os.flush();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int len = 0;
					byte[] temp = new byte[1024];

					// Reads until the server closes its side and read returns -1, with up to 1024
					// bytes per read, so a 2500-byte reply takes at least three reads. If the peer
					// stays open, read blocks until the 5-second timeout, throws
					// SocketTimeoutException (an IOException), and takes the IOException branch
					// without delivering the bytes.
					while ((len = is.read(temp, 0, temp.length)) != -1) {
						baos.write(temp, 0, len);
					}
					byte[] buff = baos.toByteArray();

					if (mListener != null) {
						MiddleTransmit middle = new MiddleTransmit(null, buff,
								mListener);
						Message msg = Message.obtain();
						msg.obj = middle;
						msg.what = MESSAGE_REQUEST_SUCCEED;
						mUIHandler.sendMessage(msg);
					}
				} catch (SocketException e) {
					e.printStackTrace();
					// SocketException is caught before IOException because it is a subclass; the
					// order decides which message code is sent.
					if (mListener != null) {
						MiddleTransmit middle = new MiddleTransmit(
								"socket请求出错", null, mListener);
						Message msg = Message.obtain();
						msg.obj = middle;
						msg.what = MESSAGE_SOCKET_ERROR;
						mUIHandler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// All other IOExceptions end here, including connect or read timeouts and a
					// host that cannot be resolved.
					if (mListener != null) {
						MiddleTransmit middle = new MiddleTransmit("服务器暂时无法访问",
								null, mListener);
						Message msg = Message.obtain();
						msg.obj = middle;
						msg.what = MESSAGE_VISIT_FORBIDEN;
						mUIHandler.sendMessage(msg);
					}
				} finally {
					try {
						s.close();
						is.close();
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returns the permit so the background thread can dispatch the next queued task.
				mSemaphoreTask.release();
			}
		};
	}

	private Runnable buildUDPTask(final String host, final int port,
			final byte[] parm, final SocketResponseListener mListener) {

		return new Runnable() {

			@Override
			public void run() {
				DatagramSocket s = null;
				try {
					s = new DatagramSocket();
					// 读取阻塞超时设置
					s.setSoTimeout(1000 * 3);

					// The empty buffer is replaced by setData, which also sets the packet length
					// to the length of parm.
					DatagramPacket sendData = new DatagramPacket(
							new byte[0], 0, InetAddress.getByName(host), port);// remote
					sendData.setData(parm);
					s.send(sendData);

					// A reply longer than 1024 bytes is cut to 1024 by the receive.
					DatagramPacket dp = new DatagramPacket(new byte[1024], 1024);
					s.receive(dp);// 等待返回数据

					// Copies only the bytes received, so a 200-byte reply becomes a 200-byte array
					// rather than 1024.
					byte[] buff = new byte[dp.getLength()];
					System.arraycopy(dp.getData(), 0, buff, 0, dp.getLength());

					if (mListener != null) {
						MiddleTransmit middle = new MiddleTransmit(null, buff,
								mListener);
						Message msg = Message.obtain();
						msg.obj = middle;
						msg.what = MESSAGE_REQUEST_SUCCEED;
						mUIHandler.sendMessage(msg);
					}
				} catch (SocketException e) {
					e.printStackTrace();
					if (mListener != null) {
						MiddleTransmit middle = new MiddleTransmit(
								"socket请求出错", null, mListener);
						Message msg = Message.obtain();
						msg.obj = middle;
						msg.what = MESSAGE_SOCKET_ERROR;
						mUIHandler.sendMessage(msg);
					}
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					if (mListener != null) {
						MiddleTransmit middle = new MiddleTransmit("服务器链接超时",
								null, mListener);
						Message msg = Message.obtain();
						msg.obj = middle;
						msg.what = MESSAGE_VISIT_OUT_TIME;
						mUIHandler.sendMessage(msg);
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
					// Reached when InetAddress.getByName cannot resolve the host.
					if (mListener != null) {
						MiddleTransmit middle = new MiddleTransmit("服务器地址不存在",
								null, mListener);
						Message msg = Message.obtain();
						msg.obj = middle;
						msg.what = MESSAGE_HOST_NOEXIS;
						mUIHandler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A receive that waits longer than 3 seconds throws SocketTimeoutException and
					// ends here.
					if (mListener != null) {
						MiddleTransmit middle = new MiddleTransmit("服务器暂时无法访问",
								null, mListener);
						Message msg = Message.obtain();
						msg.obj = middle;
						msg.what = MESSAGE_VISIT_FORBIDEN;
						mUIHandler.sendMessage(msg);
					}
				} finally {
					try {
						s.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Frees the task permit taken by the background thread.
				mSemaphoreTask.release();
			}
		};
	}

	private Runnable buildHttpTask(final String url, final String parm,
			final HttpResponseListener httpListener) {
		return new Runnable() {

			@Override
			public void run() {
				try {
					// Runs on the pool thread; the listener is called here rather than through
					// mUIHandler, and a null listener would throw here.
					String result = HttpUtil.sendPost(url, parm);
					httpListener.onSuccess(result);
				} catch (IOException e) {
					httpListener.onFail("网络连接异常");
					e.printStackTrace();
				} finally {
					// Done in finally so the permit comes back after both success and IOException.
					mSemaphoreTask.release();
				}
			}
		};
	}

	/**
	 * Uses the same lock as addTask, so the queue is never changed by two threads at once. Each
	 * posted message matches one added task, so the queue holds a task when this runs.
	 */
	private synchronized Runnable getTask() {
		return mTaskQueue.removeFirst();
	}

	/**
	 * The lock is held while waiting for the handler, so concurrent first callers queue on the
	 * lock instead of competing for the single readiness permit.
	 */
	private synchronized void addTask(Runnable runnable) {
		mTaskQueue.add(runnable);
		try {
			if (mBGHandler == null) {
				mSemaphoreBGHandler.acquire();
			}
		} catch (InterruptedException e) {
		}
		// One message per task; the background thread pairs each message with one getTask call.
		mBGHandler.sendEmptyMessage(0);
	}

}
