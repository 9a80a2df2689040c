/*
 * Implements ComicLookActivity.ItemOnclick with a handler that ignores every click.
 */
package com.teltavik.dom.ui.activity

import com.teltavik.dom.model.BaseComicImage

class ComicLookItemOnclick : ComicLookActivity.ItemOnclick {
    override fun onClick(position: Int, baseComicImagee: BaseComicImage?) {

    }
}
