package com.belbevan.dolphin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Moves the YModem upload of the firmware on with each run of bytes that the unicycle sends:
 * header block, 128-byte data blocks, EOT and the closing empty block.
 */
class UpdateHandler extends Handler {
	private static final byte EOT = 0x04;
	private static final byte ACK = 0x06;
	private static final byte NAK = 0x15;

	/* Parent listener */
	final UpdateActivity activity;

	/* Constructor with parent listener */
	UpdateHandler(UpdateActivity activity) {
		this.activity = activity;
	}

	/* Reply listener: the reply bytes are in activity.receivedData */
	@Override
	public void handleMessage(Message msg) {
		for (byte b : activity.receivedData) {
			onReply(b);
		}
	}

	private void onReply(byte b) {
		switch (activity.packetState) {
		case eYM_RECE_HEAD_PACKET:
			if (b == 'C') {
				activity.sendStringPacket(activity.fileName, activity.fileLength);
				activity.packetState = PacketState.eYM_RECE_FIRST_PACKET;
			}
			break;
		case eYM_RECE_FIRST_PACKET:
			if (b == NAK) {
				activity.retryCount++;
				activity.sendStringPacket(activity.fileName, activity.fileLength);
			} else if (b == 'C') {
				activity.packetSeq = 1;
				activity.offset = 0;
				sendDataPacket();
				activity.packetState = PacketState.eYM_RECE_DATA_PACKET;
			}
			break;
		case eYM_RECE_DATA_PACKET:
			if (b == NAK) {
				activity.retryCount++;
				sendDataPacket();
			} else if (b == ACK) {
				activity.offset += 128;
				activity.packetSeq++;
				activity.hwProgressBar.setProgress(activity.offset);
				if (activity.offset < activity.fileLength) {
					sendDataPacket();
				} else {
					activity.sendByteMessage(EOT);
					activity.packetState = PacketState.eYM_RECE_EOT_PACKET;
				}
			}
			break;
		case eYM_RECE_EOT_PACKET:
			if (b == NAK) {
				activity.sendByteMessage(EOT);
			} else if (b == 'C') {
				activity.sendClearPacket();
				activity.packetState = PacketState.eYM_RECE_END_PACKET;
			}
			break;
		case eYM_RECE_END_PACKET:
			if (b == ACK) {
				activity.downloading = false;
				activity.hwProgressBar.setVisibility(View.GONE);
				activity.packetState = PacketState.eYM_RECE_HEAD_PACKET;
			}
			break;
		}
	}

	/* Sends the block that starts at offset, the last one short */
	private void sendDataPacket() {
		int len = Math.min(128, activity.fileLength - activity.offset);
		activity.sendShortPacket(UpdateActivity.subBytes(activity.firmwareBytes, activity.offset, len),
				activity.packetSeq, len);
	}
}
