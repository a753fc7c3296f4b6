/*
 * Serializable holder for a list of MusicDataSource entries; the setter stores the given list
 * reference as is, and the getter returns that same reference.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import com.valvalio.ech.woxin.musicplayer.MusicDataSource;

import java.io.Serializable;
import java.util.List;

public class AudioDataList implements Serializable {

	private List<MusicDataSource> audioList;

	private static final long serialVersionUID = -8942961204476931019L;

	public List<MusicDataSource> getAudioList() {
		return audioList;
	}


	public void setAudioList(List<MusicDataSource> list) {
		this.audioList = list;
	}

}
