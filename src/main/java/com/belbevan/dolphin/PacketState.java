package com.belbevan.dolphin;

/**
 * Steps of the YModem upload, named by what the unicycle is to answer next.
 */
public enum PacketState {
	/* Waiting for 'C' to send the header block */
	eYM_RECE_HEAD_PACKET,
	/* Header sent: 'C' asks for the first data block */
	eYM_RECE_FIRST_PACKET,
	/* Data block sent: ACK moves on, NAK sends it again */
	eYM_RECE_DATA_PACKET,
	/* EOT sent: NAK asks for it again, 'C' for the closing block */
	eYM_RECE_EOT_PACKET,
	/* Closing block sent: ACK ends the upload */
	eYM_RECE_END_PACKET
}
