/*
 * Backs a ViewPager with one inflated banner per blog post. Each banner loads the post's large
 * image with Glide and, on tap, starts WebViewActivity with the post link in a nested bundle. The
 * pager adds and removes these views itself through instantiateItem and destroyItem, and matches
 * pages to their keys by identity.
 */
package com.obvomex.app14319.Utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.obvomex.app14319.Home.activity.WebViewActivity
import com.obvomex.app14319.ModelClasses.products.Product
import com.obvomex.app14319.R

/**
 * Pager over blog posts, one page per post showing its large image; a tap opens the post.
 */
class ViewPagerAdapterBlogBanner(private val context: Context, private val blogArrayList: ArrayList<Product>) : PagerAdapter() {

    override fun getCount(): Int {
        return blogArrayList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val blog = blogArrayList[position]
        // Inflated without a parent, so the page gets no layout params from the container; addView
        // then gives it the pager's default params.
        val view: View = LayoutInflater.from(context).inflate(R.layout.custom_layout_banner, null)
        val imageView: ImageView = view.findViewById(R.id.blogImage)
        // A null large image or a failed load both end on the placeholder, since the error
        // drawable is the same resource.
        Glide.with(context)
            .load(blog.blog_images?.large)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(imageView)
        // the post opens as the blog cards open it
        view.setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            val b = Bundle()
            b.putString("blogs", blog.link)
            intent.putExtra("extra", b)
            context.startActivity(intent)
        }
        (container as ViewPager).addView(view, 0)
        return view
    }

    /**
     * The view returned by instantiateItem is itself the page key, so identity is the whole test.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }
}
