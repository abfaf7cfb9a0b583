/*
 * Plain data holder for one radio station. It has a numeric database id plus text fields for
 * station id, name, stream URL, image path, description and category, with getters and setters.
 * The six-argument constructor sets everything except id, which stays 0. The empty constructor
 * leaves every field at its default so cursorToMajelis can fill it.
 */
package com.jallerex.radio.sql;

public class RadioAswaja {
/**
 * Holds the SQLite _id after setId, and 0 until then.
 */
int id;


String id_radio;
String nama_radio;
String url;
String path_image;
String deskripsi;
/**
 * category is not among the columns RadioAswajaDataSource stores or reads back, so it is kept only
 * in memory.
 */
String category;






public RadioAswaja (String id_radio, String nama_radio, String url, String path_image,
		String deskripsi, String category) {
		
          
          this.id_radio = id_radio;
          this.nama_radio = nama_radio;
          this.url = url;
          this.path_image = path_image;
          this.deskripsi = deskripsi;
          this.category = category;          
	}
	
	public int getId(){	
		return id;
	}


	public void setId(int id)
	{
		this.id = id;
	}

	public RadioAswaja()
	{
	
	}
	

	public String getId_radio() {
	return id_radio;
	}

	public void setId_radio(String id_radio) {
	this.id_radio = id_radio;
	}

	public String getNama_radio() {
	return nama_radio;
	}

	public void setNama_radio(String nama_radio) {
	this.nama_radio = nama_radio;
	}

	public String getUrl() {
	return url;
	}

	public void setUrl(String url) {
	this.url = url;
	}

	public String getPath_image() {
	return path_image;
	}

	public void setPath_image(String path_image) {
	this.path_image = path_image;
	}

	public String getDeskripsi() {
	return deskripsi;
	}

	public void setDeskripsi(String deskripsi) {
	this.deskripsi = deskripsi;
	}

	public String getCategory() {
	return category;
	}

	public void setCategory(String category) {
	this.category = category;
	}


}
