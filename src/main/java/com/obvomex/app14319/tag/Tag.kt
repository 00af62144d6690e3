package com.obvomex.app14319.tag

/**
 * One tag of a TagCloudLinkView.
 */
class Tag(val id: Int, val text: String)
