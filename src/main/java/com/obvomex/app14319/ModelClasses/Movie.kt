/*
 * Holds an optional title and can build batches of ten placeholder movies whose numbered names
 * depend on itemCount.
 */
package com.obvomex.app14319.ModelClasses

class Movie {
    var title: String? = null

    constructor() {}
    constructor(title: String) {
        this.title = title
    }

    companion object {
        fun createMovies(itemCount: Int): MutableList<Movie> {
            val movies: MutableList<Movie> = ArrayList()
            // Always loops ten times; itemCount 0 yields Movie 1 to Movie 10, while itemCount 5
            // yields Movie 5 to Movie 14.
            for (i in 0..9) {
                movies.add(
                    Movie("Movie " + (if (itemCount == 0) itemCount + 1 + i else itemCount + i).toString())
                )
            }
            return movies
        }
    }
}
