package com.drarafen.bean;

/**
 * A picture of the old grid of a user page.
 */
public class PictureEntity {
}
