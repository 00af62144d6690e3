package com.obvomex.app14319.dummyDashboard

/**
 * One item of a dummy dashboard section: a name and a URL, e.g. ("Item 0", "URL 0").
 */
class SingleItemModel(var name: String, var url: String)
