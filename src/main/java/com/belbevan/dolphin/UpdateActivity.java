/*
 * Reads a version, serial number, lock state and hardware code from data handed to onDeviceData,
 * and looks up firmware version files over HTTP with Volley. It also provides the framing to send
 * a local firmware file as CRC-checked 128-byte blocks. Incoming data is keyed by a message code,
 * while outgoing frames and commands are posted to handler as byte arrays with what -1 or other
 * codes. onCreate restores the saved serial, starts the polling thread, builds the request queue
 * and schedules DelayedStartTask five seconds later. onClick dispatches on each view's numeric
 * string tag.
 */
package com.belbevan.dolphin;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevan.dolphin.network.NetworkChecker;
import com.belbevan.dolphin.update.HardwareUpdateChecker;
import com.belbevan.dolphin.update.PrefsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {
	TextView newVersionText;
	/**
	 * Latest chunk received while downloading is true; it is stored before messageHandler is
	 * signalled.
	 */
	byte[] receivedData;
	String[] urlList;

	int softVersion = 0;
	int localVersion = 0;
	Button updateButton;
	private int hardwareCode = 0;

	/**
	 * Holds only 0 or 1: onDeviceData clamps incoming values into this range, and onClick case 0
	 * copies the switch into it.
	 */
	int lockState = 0;
	/**
	 * Serial number split into three 32-bit words taken from bytes 0-3, 4-7 and 8 onward, each
	 * read little-endian and saved through PrefsUtil as Sn0, Sn1 and Sn2.
	 */
	private int serialLow = 0;
	private int serialMid = 0;
	private int serialHigh = 0;

	// CRC-16 with polynomial 0x1021 and initial value 0
	public static final short crc16(final byte[] buffer) {
		// Bits are fed most significant first, and the polynomial is XORed in whenever the bit
		// leaving the top of crc differs from the input bit. crc may grow past 16 bits inside the
		// loop, so the final mask trims it, and the short cast can make the returned value
		// negative.
		int crc = 0x0000;
		int polynomial = 0x1021;
		for (int j = 0; j < buffer.length; j++) {
			byte b = buffer[j];
			for (int i = 0; i < 8; i++) {
				boolean bit = ((b >> (7 - i) & 1) == 1);
				boolean c15 = ((crc >> 15 & 1) == 1);
				crc <<= 1;
				if (c15 ^ bit) {
					crc ^= polynomial;
				}
			}
		}
		crc &= 0xffff;
		return (short) crc;

	}

	/**
	 * The loop keeps calling read until the buffer is full or read returns -1. A short read ends
	 * in an IOException rather than a partly filled array.
	 */
	public static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		long length = file.length();
		if (length > Integer.MAX_VALUE) {
			in.close();
			throw new IOException("File is to large " + file.getName());
		}
		byte[] bytes = new byte[(int) length];
		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length && (numRead = in.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}
		if (offset < bytes.length) {
			in.close();
			throw new IOException("Could not completely read file " + file.getName());
		}
		in.close();
		return bytes;
	}

	/**
	 * src must hold at least begin + count bytes.
	 */
	public static byte[] subBytes(byte[] src, int begin, int count) {
		byte[] bs = new byte[count];
		for (int i = begin; i < begin + count; i++)
			bs[i - begin] = src[i];
		return bs;
	}

	/**
	 * Signalled with what -1 from onDeviceData each time a chunk arrives during a download.
	 */
	private Handler messageHandler = new UpdateHandler(this);

	public void sendByteMessage(byte b) {
		handler.obtainMessage(-1, new byte[] { b }).sendToTarget();
	}

	/**
	 * Each call starts its own thread; onClick uses id 3 for the lock controls and id 21 after the
	 * reset checks.
	 */
	public void startTask(int id) {
		new Thread(new TaskRunnable(this, id)).start();
	}

	@Override
	public void onDeviceData(int what, Object payload) {
		if (payload == null)
			return;

		// Signed first byte; case 4 relies on bytes above 0x7F reading as negative.
		int val = ((byte[]) payload)[0];
		switch (what) {
		// Version bytes are little-endian: payload {0x05, 0x02} gives 0x0205, shown as 2.5, with
		// the high byte as major and the low byte as minor.
		case 1:
			byte[] softwareVersion = (byte[]) payload;
			softVersion = 0;
			for (int i = softwareVersion.length - 1; i >= 0; i--) {
				softVersion <<= 8;
				softVersion += (softwareVersion[i] & 0xFF);
			}
			int mainV = softVersion >> 8;
			int subV = softVersion & 0xFF;
			currentVersionText.setText(getResources().getString(R.string.currentsoftversion) + mainV + "." + subV);
			break;
		case 2:
			byte[] serialNumber = (byte[]) payload;
			serialHigh = 0;

			serialMid = 0;
			serialLow = 0;
			// Longer payloads fill more words, each little-endian; for example, the 6 bytes
			// {01,02,03,04,05,06} give serialLow 0x04030201 and serialMid 0x0605.
			if (serialNumber.length > 8) {
				for (int i = serialNumber.length - 1; i >= 8; i--) {

					serialHigh <<= 8;
					serialHigh += (serialNumber[i] & 0xFF);
				}
				for (int i = 7; i >= 4; i--) {
					serialMid <<= 8;
					serialMid += (serialNumber[i] & 0xFF);
				}
				for (int i = 3; i >= 0; i--) {
					serialLow <<= 8;
					serialLow += (serialNumber[i] & 0xFF);
				}
			} else if (serialNumber.length > 4) {
				for (int i = serialNumber.length - 1; i >= 4; i--) {

					serialMid <<= 8;
					serialMid += (serialNumber[i] & 0xFF);
				}
				for (int i = 3; i >= 0; i--) {
					serialLow <<= 8;
					serialLow += (serialNumber[i] & 0xFF);
				}
			} else if (serialNumber.length > 0) {
				for (int i = serialNumber.length - 1; i >= 0; i--) {

					serialLow <<= 8;
					serialLow += (serialNumber[i] & 0xFF);
				}
			}

			// The highest nonzero word sets the format: the leading word is unpadded and lower
			// words are padded to 8 hex digits, so 0x0605 and 0x04030201 show as 60504030201. Only
			// the words shown are saved.
			if (serialHigh != 0) {
				serialText.setText(String.format(Locale.getDefault(), "%X%08X%08X", serialHigh, serialMid, serialLow));

				PrefsUtil.setSn0(this, serialLow);
				PrefsUtil.setSn1(this, serialMid);
				PrefsUtil.setSn2(this, serialHigh);

			} else if (serialMid != 0) {
				serialText.setText(String.format(Locale.getDefault(), "%X%08X", serialMid, serialLow));

				PrefsUtil.setSn0(this, serialLow);
				PrefsUtil.setSn1(this, serialMid);
			} else {
				serialText.setText("" + Integer.toHexString(serialLow).toUpperCase(Locale.getDefault()));

				PrefsUtil.setSn0(this, serialLow);
			}

			break;
		case -1:
			// Chunks are kept only during a download and are dropped otherwise.
			if (downloading) {
				receivedData = (byte[]) payload;
				messageHandler.sendEmptyMessage(-1);
			}
			break;
		case 4:
			// Negative bytes give 0 and values of 2 or more give 1; the switch and the button text
			// follow the result.
			lockState = val < 0 ? 0 : val;
			lockState = lockState > 1 ? 1 : lockState;
			lockSwitch.setChecked(lockState == 1);
			lockButton.setText(lockState == 1 ? getResources().getString(R.string.unlock) : getResources().getString(R.string.lock));

			break;
		case 22:
			if (serialText.getVisibility() == View.GONE) {
				serialText.setVisibility(View.VISIBLE);
			} else {
				serialText.setVisibility(View.GONE);
			}
			break;
		case 20:
			Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
			break;
		case 27:
			byte[] codeBytes = (byte[]) payload;
			// Assembled little-endian like the version; a recognised code selects its version
			// file, and any other code starts no request.
			hardwareCode = 0;
			for (int i = codeBytes.length - 1; i >= 0; i--) {
				hardwareCode <<= 8;
				hardwareCode += (codeBytes[i] & 0xFF);
			}
			if (hardwareCode == 0x3E81)
				requestVersion(requestQueue, "http://firmware.example/app/hardware/holphin/D1/version.json");
			else if (hardwareCode == 0x3E83)
				requestVersion(requestQueue, "http://firmware.example/app/hardware/holphin/D3/version.json");
			else if (hardwareCode == 0x3E85)
				requestVersion(requestQueue, "http://firmware.example/app/hardware/holphin/D5/version.json");
			else if (hardwareCode == 0x36B1)
				requestVersion(requestQueue, "http://firmware.example/app/hardware/chitu/R1/version.json");
			else if (hardwareCode == 0x3715)
				requestVersion(requestQueue, "http://firmware.example/app/hardware/chitu/R1_48v/version.json");
			else if (hardwareCode == 0x36B3)
				requestVersion(requestQueue, "http://firmware.example/app/hardware/chitu/R3/version.json");
			else if (hardwareCode == 0x36B5)
				requestVersion(requestQueue, "http://firmware.example/app/hardware/chitu/R5/version.json");
			break;

		default:
			break;
		}
	}

	/**
	 * Created in onCreate; each version lookup clears its cache first so a fresh reply is fetched.
	 */
	com.android.volley.RequestQueue requestQueue;
	private TextView currentVersionText;
	private TextView serialText;
	private Switch lockSwitch;
	private EditText passwordEdit;
	private Button lockButton;
	private LinearLayout lockLayout;
	private LinearLayout lockResetLayout;
	private EditText newPasswordEdit;
	private EditText serialEdit;
	int retryCount;
	public byte[] firmwareBytes;
	public String fileName;
	public String message;
	public int fileLength;
	public byte[] fileBuffer;
	public int packetCount;
	public short checksum;
	int pendingPassword;
	/**
	 * A transfer starts expecting the header packet, with data blocks numbered from 1 and offset
	 * at 0.
	 */
	public PacketState packetState = PacketState.eYM_RECE_HEAD_PACKET;
	public short packetSeq = 1;
	public int offset = 0;
	/**
	 * Toggled by the case 5 button; onDestroy clears it so later chunks are ignored.
	 */
	Boolean downloading = false;
	boolean initialized = false;
	ProgressBar hwProgressBar;
	String filePath;

	/**
	 * Queries only when NetworkChecker reports a connection; the check itself runs on the
	 * activity's own requestQueue through HardwareUpdateChecker.
	 */
	public void downloadFirmware(com.android.volley.RequestQueue requestQueue, String url) {
		requestQueue.getCache().clear();
		if (NetworkChecker.isNetworkAvailable(this)) {
			HardwareUpdateChecker downloader = new HardwareUpdateChecker(this);
			downloader.checkVersion(this.requestQueue, url);

		}
	}

	/**
	 * The header block carries the file name and size; sendPacket appends the CRC, giving a
	 * 133-byte frame.
	 */
	public void sendStringPacket(String name, int size) {
		byte[] namePacket = new byte[1029];

		buildNamePacket(namePacket, name, size);

		sendPacket(namePacket, 131);
	}

	// Writes the decimal digits of value as ASCII, skipping leading zeros
	public void formatDecimal(byte[] out, int value) {

		// Walks divisors from 10^9 down to 1, and k returns to 0 while the digits are zero, so the
		// first nonzero digit lands at out[0]. For 1234, out begins '1','2','3','4' and the
		// remaining bytes keep their prior contents, which must be zero for buildNamePacket to
		// find the end. A value of 0 yields "0".
		for (int i = 0, j = 1000000000, k = 0; i < 10; i++, j /= 10, k++) {
			out[k] = (byte) ((byte) (value / j) + '0');
			value = value % j;
			if (k == 0 && (out[k] == '0')) {
				k = -1;
			}
		}
	}

	public void buildNamePacket(byte[] outNamePacket, String name, int size) {
		byte[] sizeDigits = new byte[10];
		try {
			// Header block: start byte 0x01, block number 0 and its complement 0xFF, then the
			// name.
			outNamePacket[0] = (byte) 0x01;
			outNamePacket[1] = (byte) 0x00;
			outNamePacket[2] = (byte) 0xFF;

			// The name is written as ISO-8859-1 bytes, at most 256 of them, followed by a zero
			// byte.
			byte[] bytes = name.getBytes("ISO-8859-1");
			int len = bytes.length;
			int i = 0;
			for (i = 0; i < len && i < 256; i++) {
				outNamePacket[i + 3] = bytes[i];
			}
			outNamePacket[i + 3] = 0;
			formatDecimal(sizeDigits, size);
			// the number follows the terminating zero of the name
			int k = i + 3 + 1;
			// For the name "fw.bin", the name fills bytes 3-8, the zero sits at 9 and the size
			// digits start at 10; the rest up to byte 130 is zeroed.
			for (i = 0; sizeDigits[i] != 0; i++, k++) {
				outNamePacket[k] = sizeDigits[i];
			}
			while (k < 131) {
				outNamePacket[k] = (byte) 0;
				k++;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * seqNum is narrowed to a byte, so block numbers wrap after 255.
	 */
	public void sendShortPacket(byte[] bytes, short seqNum, int len) {
		byte[] packetBuffer = new byte[1029];

		buildFrame(bytes, packetBuffer, (byte) seqNum, len);
		sendPacket(packetBuffer, 131);
	}

	/**
	 * Data block: 0x01, the sequence byte and its bitwise complement, then at most 128 data bytes,
	 * padded with 0x1A up to byte 130. For size 100, data fills bytes 3-102 and bytes 103-130 hold
	 * 0x1A.
	 */
	void buildFrame(byte[] msg, byte[] outPacketBuf, byte seqNum, int size) {
		int i = 0;
		if (size >= 128) {
			size = 128;
		}
		outPacketBuf[0] = 0x01;
		outPacketBuf[1] = seqNum;
		outPacketBuf[2] = (byte) ~seqNum;
		for (i = 3; i < size + 3; i++) {
			outPacketBuf[i] = msg[i - 3];
		}
		if (size <= 128) {
			for (i = size + 3; i < 131; i++) {
				outPacketBuf[i] = 0x1a;
			}
		}

	}

	public void startPolling() {
		new Thread(new PollingTask(this)).start();
	}

	/**
	 * Appends a 16-bit CRC, high byte first, after the first size bytes and posts the result with
	 * what -1. The CRC always covers bytes 3-130, so packet must hold at least 131 bytes whatever
	 * size is; with size 131 the posted frame is 133 bytes.
	 */
	public void sendPacket(byte[] packet, int size) {
		byte[] packetTmp = new byte[size + 2];
		if (packetTmp != null) {
			System.arraycopy(packet, 0, packetTmp, 0, size);
		}
		short crc16Checked = UpdateActivity.crc16(UpdateActivity.subBytes(packet, 3, 128));
		packetTmp[size] = (byte) (crc16Checked >> 8);
		packetTmp[size + 1] = (byte) (crc16Checked & 0x00FF);
		handler.obtainMessage(-1, packetTmp).sendToTarget();
	}

	public void requestVersion(com.android.volley.RequestQueue requestQueue, String url) {
		requestQueue.getCache().clear();
		// VersionSuccessListener gets the queue and url back; the tag lets the queue cancel such
		// requests with cancelAll.
		com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null, new VersionSuccessListener(this, requestQueue, url), new VersionErrorListener(this));

		request.setTag("getHardVersionCode");
		requestQueue.add(request);
	}

	public void sendClearPacket() {
		byte[] closingPacket = new byte[1029];

		// Header-style block (0x01, 0x00, 0xFF) whose 128 data bytes are zero, so it carries an
		// empty name and no size.
		closingPacket[0] = 0x01;
		closingPacket[1] = 0x00;
		closingPacket[2] = (byte) 0xFF;
		int len = 128;
		for (int i = 3; i < 3 + len; i++) {
			closingPacket[i] = (byte) 0;
		}
		sendPacket(closingPacket, 131);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);

		getActionBar().setTitle(getResources().getString(R.string.updateactivity_title));
		currentVersionText = (TextView) findViewById(R.id.updatediscover);
		currentVersionText.setText(getResources().getString(R.string.currentsoftversion) + "--");

		newVersionText = (TextView) findViewById(R.id.hardwareversion);
		newVersionText.setText(getResources().getString(R.string.newsoftversion) + "--");

		serialText = (TextView) findViewById(R.id.updatesn);
		serialText.setText("");
		serialText.setTextSize(15);
		serialText.setVisibility(View.GONE);

		lockSwitch = (Switch) findViewById(R.id.updatelock);
		lockSwitch.setClickable(false);

		passwordEdit = (EditText) findViewById(R.id.password);
		lockButton = (Button) findViewById(R.id.lock);
		lockLayout = (LinearLayout) findViewById(R.id.lllock);
		lockResetLayout = (LinearLayout) findViewById(R.id.lllockreset);
		newPasswordEdit = (EditText) findViewById(R.id.newpassword);
		serialEdit = (EditText) findViewById(R.id.edsn);
		// Restores the saved serial words and shows them using the same format rules as
		// onDeviceData case 2.
		serialLow = PrefsUtil.getSn0(this);
		serialMid = PrefsUtil.getSn1(this);
		serialHigh = PrefsUtil.getSn2(this);
		if (serialHigh != 0) {
			serialText.setText(String.format(Locale.getDefault(), "%X%08X%08X", serialHigh, serialMid, serialLow));

			PrefsUtil.setSn0(this, serialLow);
			PrefsUtil.setSn1(this, serialMid);
			PrefsUtil.setSn2(this, serialHigh);
		} else if (serialMid != 0) {
			serialText.setText(String.format(Locale.getDefault(), "%X%08X", serialMid, serialLow));

			PrefsUtil.setSn0(this, serialLow);
			PrefsUtil.setSn1(this, serialMid);
		} else {
			serialText.setText("" + Integer.toHexString(serialLow).toUpperCase(Locale.getDefault()));

			PrefsUtil.setSn0(this, serialLow);
		}
		startPolling();
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
		requestQueue.getCache().clear();

		initialized = true;
		updateButton = (Button) findViewById(R.id.update);
		hwProgressBar = (ProgressBar) findViewById(R.id.hwprogress);
		// The update controls stay hidden until a download command in onClick reveals them.
		newVersionText.setVisibility(View.GONE);
		updateButton.setVisibility(View.GONE);
		hwProgressBar.setVisibility(View.GONE);
		// DelayedStartTask runs five seconds after creation.
		handler.postDelayed(new DelayedStartTask(this), 5000);
	}

	@Override
	protected void onDestroy() {
		// Cleared before teardown so onDeviceData stops storing chunks.
		downloading = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Every clickable view must carry a numeric string tag, and that number selects the case.
		switch (Integer.valueOf((String) v.getTag()).intValue()) {
		case 0:
			lockState = lockSwitch.isChecked() ? 1 : 0;
			startTask(3);
			break;
		case 1:
			if (passwordEdit.getText().length() != 0) {

				// Only non-empty input is used; the password is kept as an int in pendingPassword,
				// and the keyboard is hidden before task 3 starts.
				pendingPassword = Integer.parseInt(passwordEdit.getText().toString());
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
				startTask(3);
			}
			break;
		case 2:
			lockLayout.setVisibility(View.GONE);
			lockResetLayout.setVisibility(View.VISIBLE);
			break;
		case 3:

			// The text is first matched against fixed command words: empty text reveals the
			// serial, three words post what 28 with an empty array, and the download words reveal
			// the update controls and check the matching version file.
			if (serialEdit.getText().toString().equals("")) {
				serialText.setVisibility(View.VISIBLE);
			} else if (serialEdit.getText().toString().equals("belbevan-d1")) {
				handler.obtainMessage(28, new byte[] {}).sendToTarget();
			} else if (serialEdit.getText().toString().equals("belbevan-d3")) {
				handler.obtainMessage(28, new byte[] {}).sendToTarget();
			} else if (serialEdit.getText().toString().equals("belbevan-d5")) {
				handler.obtainMessage(28, new byte[] {}).sendToTarget();
			} else if (serialEdit.getText().toString().equals("download-d1")) {
				updateButton.setVisibility(View.VISIBLE);
				newVersionText.setVisibility(View.VISIBLE);
				downloadFirmware(this.requestQueue, "http://firmware.example/app/hardware/holphin/D1/version.json");
			} else if (serialEdit.getText().toString().equals("download-d3")) {
				updateButton.setVisibility(View.VISIBLE);
				newVersionText.setVisibility(View.VISIBLE);
				downloadFirmware(this.requestQueue, "http://firmware.example/app/hardware/holphin/D3/version.json");
			} else if (serialEdit.getText().toString().equals("download-d5")) {
				updateButton.setVisibility(View.VISIBLE);
				newVersionText.setVisibility(View.VISIBLE);
				downloadFirmware(this.requestQueue, "http://firmware.example/app/hardware/holphin/D5/version.json");
			} else if (serialEdit.getText().toString().equals("download-r1")) {
				updateButton.setVisibility(View.VISIBLE);
				newVersionText.setVisibility(View.VISIBLE);
				downloadFirmware(this.requestQueue, "http://firmware.example/app/hardware/chitu/R1/version.json");
			} else if (serialEdit.getText().toString().equals("download-r1-48")) {
				updateButton.setVisibility(View.VISIBLE);
				newVersionText.setVisibility(View.VISIBLE);
				downloadFirmware(this.requestQueue, "http://firmware.example/app/hardware/chitu/R1_48v/version.json");
			} else if (serialEdit.getText().toString().equals("download-r3")) {
				updateButton.setVisibility(View.VISIBLE);
				newVersionText.setVisibility(View.VISIBLE);
				downloadFirmware(this.requestQueue, "http://firmware.example/app/hardware/chitu/R3/version.json");
			} else if (serialEdit.getText().toString().equals("download-r5")) {
				updateButton.setVisibility(View.VISIBLE);
				newVersionText.setVisibility(View.VISIBLE);
				downloadFirmware(this.requestQueue, "http://firmware.example/app/hardware/chitu/R5/version.json");
			} else if (serialEdit.getText().toString().length() == 0){
				Toast.makeText(this, getResources().getString(R.string.inputunicycleid), Toast.LENGTH_LONG).show();
			} else if (newPasswordEdit.getText().toString().length() == 0){
				Toast.makeText(this, getResources().getString(R.string.inputnewpassword), Toast.LENGTH_LONG).show();
			} else if (newPasswordEdit.getText().toString().length() != 4){
				Toast.makeText(this, getResources().getString(R.string.inputnew4password), Toast.LENGTH_LONG).show();
			}else {
				// A reset needs a four-character new password and an id that, ignoring case,
				// appears in the shown serial and is exactly four characters shorter, e.g. 1A2B3C
				// against 1A2B3C4D5E. serialLow must also be nonzero; task 21 then runs and the
				// lock controls return.
				if(!serialText.getText().toString().toLowerCase(Locale.getDefault()).contains(serialEdit.getText().toString().toLowerCase(Locale.getDefault()))){
					Toast.makeText(this, getResources().getString(R.string.reinputunicycleid), Toast.LENGTH_LONG).show();
				}else if((serialText.getText().toString().length() - serialEdit.getText().toString().length()) != 4){
					Toast.makeText(this, getResources().getString(R.string.reinputunicycleid), Toast.LENGTH_LONG).show();
				}else if(serialLow == 0){
					Toast.makeText(this, getResources().getString(R.string.reinputidandcheck), Toast.LENGTH_LONG).show();
				}else{
					pendingPassword = Integer.parseInt(newPasswordEdit.getText().toString());
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
					startTask(21);
					lockLayout.setVisibility(View.VISIBLE);
					lockResetLayout.setVisibility(View.GONE);
				}
			} 


			break;
		case 4:
			lockLayout.setVisibility(View.VISIBLE);
			lockResetLayout.setVisibility(View.GONE);
			break;
		case 5:
			// One button both starts and stops: starting loads the firmware file whose path
			// PrefsUtil holds and posts what 30 with {1}, while stopping only hides the progress
			// bar.
			downloading = !downloading;
			if (downloading) {
				updateButton.setVisibility(View.GONE);
				hwProgressBar.setVisibility(View.VISIBLE);
				hwProgressBar.setProgress(0);
				try {
					localVersion = PrefsUtil.getHardwareVersion(this);
					filePath = PrefsUtil.getHardwarePath(this);
					// A stored path to a missing file is cleared in the preferences; any read
					// failure falls into the catch branch.
					if (!new File(filePath).exists()) {
						PrefsUtil.setHardwarePath(this, "");
					}
					filePath = PrefsUtil.getHardwarePath(this);
					firmwareBytes = readFile(new File(filePath));
					fileName = new File(filePath).getName();
					fileLength = (int) new File(filePath).length();
					// Progress is counted in bytes, so the bar's maximum is the file length.
					hwProgressBar.setMax(fileLength);
					handler.obtainMessage(30, new byte[] { 1 }).sendToTarget();
				} catch (IOException e) {
					this.firmwareBytes = null;
					e.printStackTrace();
					// No firmware file: back to the update button
					downloading = false;
					updateButton.setVisibility(View.VISIBLE);
					hwProgressBar.setVisibility(View.GONE);
					Toast.makeText(this, getResources().getString(R.string.nofirmware), Toast.LENGTH_LONG).show();
				}
			} else {
				hwProgressBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}


}
