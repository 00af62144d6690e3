package com.obvomex.app14319.breadcrumbs.model

/**
 * One step of a breadcrumb trail shown by KrumbsView.
 */
class Krumb(val title: String)
