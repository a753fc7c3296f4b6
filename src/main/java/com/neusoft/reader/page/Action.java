/*
 * Page actions whose support is recorded in ActionHelper's static list.
 */
package com.neusoft.reader.page;

public enum Action {
	changeVideoQuality, playVideo, showBookNote, showNote, showZoomedImage, operateBookNote, showImageNote
};
