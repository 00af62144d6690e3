/*
 * Builds the drawer menu as a flat list of BaseItem entries, using GroupItem for entries with
 * sub-categories and Item for leaves. The data comes from categories cached in the Room database
 * and from store settings held in SharedPreference. getInitialItems reads the cached drawer on a
 * separate thread and joins it. It then appends categories filtered by menu type and service type,
 * followed by pages, blogs and the fixed account, call and share entries. getSpecificSubcategory,
 * getSubItems and getSubData expand one category into its children. The last database read and
 * settings are kept in static fields, so every call overwrites state that other callers see.
 */
package com.obvomex.app14319.drawer.data;

import static android.text.Html.FROM_HTML_MODE_LEGACY;

import android.content.Context;
import android.text.Html;

import androidx.core.text.HtmlCompat;

import com.obvomex.app14319.ModelClasses.GenericDrawer.Data;
import com.obvomex.app14319.ModelClasses.GenericDrawer.DrawerItems;
import com.obvomex.app14319.ModelClasses.StoreModel.AppSettings;
import com.obvomex.app14319.R;
import com.obvomex.app14319.RoomDatabase.AppDataBase;
import com.obvomex.app14319.Utils.SharedPreference;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomDataProvider {


    /**
     * Last drawer read from the database; it is written on a worker thread and only read by the
     * calling thread after join returns.
     */
    public static DrawerItems drawerItems;
    /**
     * Maximum levels for menu items
     */
    private static final int MAX_LEVELS = 3;
    private static final int LEVEL_1 = 1;
    private static final int LEVEL_2 = 2;
    private static final int LEVEL_3 = 3;
    /**
     * Theme settings of the selected store; replaced at the start of getInitialItems, otherwise it
     * keeps the previous or default instance.
     */
    public static AppSettings appsettings = new AppSettings();

    private static List<BaseItem> mMenu = new ArrayList<>();
    /**
     * Overwritten by both listing methods with the sub-categories of the last entry they visit.
     */
    public static ArrayList<Data> sub_categoriesArray = new ArrayList<>();

    public static List<BaseItem> getInitialItems(Context context) {

        // Settings change only when a store and its theme are present; with no selected store, the
        // previous settings are used for every check below.
        if (SharedPreference.Companion.getInstance().getSelectedStore() != null && SharedPreference.Companion.getInstance().getSelectedStore().getTheme() != null)
            appsettings = Objects.requireNonNull(SharedPreference.Companion.getInstance().getSelectedStore()).getTheme().getApp_settings();


        List<BaseItem> list = new ArrayList<>();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Any failure in the read is caught and leaves drawerItems null, which sends
                    // the method to the fallback branch that lists no categories.
                    drawerItems = AppDataBase.Companion.getAppDatabase(context).drawerItemsDao().getDrawer();

                } catch (Exception e) {
                    drawerItems = null;
                }
            }
        });
        thread.start();

        //Wait for Thread to finish
        try {
            // join blocks the caller until the read finishes; an interrupt is only logged, and the
            // method goes on with whatever drawerItems holds.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (drawerItems != null) {

            Data[] categories = drawerItems.getData();
            // Each category's position in the stored array becomes its numeric argument, so the
            // numbers follow database order rather than list position after filtering.
            for (int i = 0; i < categories.length; i++) {

                Data category = categories[i];
                ArrayList<Data> subcategories = null;
                subcategories = category.getSub_categories();

                // With the custom menu type, categories appear only if custom menu categories are
                // enabled and the service type is at most 3. Any other menu type lists every
                // category except uncategorized, and for service types 4 and 5 it also drops those
                // whose object is product or product_cat.
                if (appsettings.getMenu().getMenu_type().equals("custom")){

                    if (appsettings.getMenu().getCustom_menu_categories().getEnable() && SharedPreference.Companion.getInstance().getSelectedStore().getService_type().intValue() <= 3) {
                        // Categories with at least one sub-category become expandable GroupItems;
                        // the others become plain Items.
                        if (subcategories.size() > 0) {
                            if (!category.getSlug().equals("uncategorized")) {
                                list.add(new GroupItem(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));

                            }
                        } else {

                            if (!category.getSlug().equals("uncategorized")) {

                                list.add(new Item(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));
                            }
                        }
                    }


                }else {
                    if (subcategories.size() > 0) {
                        if (!category.getSlug().equals("uncategorized")) {

                            // For example, with service type 4 a category with object page is kept
                            // and one with object product is skipped; type 6 keeps both.
                            if (SharedPreference.Companion.getInstance().getSelectedStore().getService_type().intValue() > 3 && SharedPreference.Companion.getInstance().getSelectedStore().getService_type().intValue() < 6) {
                                if (!category.getObject().equals("product") && !category.getObject().equals("product_cat")) {
                                    list.add(new GroupItem(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));
                                }
                            } else {
                                list.add(new GroupItem(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));

                            }
                        }
                    } else {
                        if (!category.getSlug().equals("uncategorized")) {
                            if (SharedPreference.Companion.getInstance().getSelectedStore().getService_type().intValue() > 3 && SharedPreference.Companion.getInstance().getSelectedStore().getService_type().intValue() < 6) {
                                if (!category.getObject().equals("product") && !category.getObject().equals("product_cat")) {
                                    list.add(new Item(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));

                                }
                            } else {
                                list.add(new Item(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));

                            }
                        }
                    }
                }
            }

            // Pages are added only when the store's page list is non-empty and custom pages are
            // enabled, numbered 15 plus their index in that list. A page with no title is skipped
            // but still uses up its number, and a null rendered title gives an empty label.
            if (SharedPreference.Companion.getInstance().getPagesdataArrayList().size() > 0 && appsettings.getMenu().getCustom_menu_pages().getEnable())
                for (int i = 0; i < SharedPreference.Companion.getInstance().getPagesdataArrayList().size(); i++) {
                    if (SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle() != null) {
                        if (SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle().getRendered() != null)
                            list.add(new Item(Html.fromHtml(SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle().getRendered(), FROM_HTML_MODE_LEGACY).toString(), 15 + i, 0, new Data()));
                        else
                            list.add(new Item(HtmlCompat.fromHtml("", FROM_HTML_MODE_LEGACY).toString(), 15 + i, 0, new Data()));
                    }
                }

            // Blogs is omitted for service type 5 or when custom blogs are disabled.
            if (SharedPreference.Companion.getInstance().getSelectedStore().getService_type().intValue() != 5 && appsettings.getMenu().getCustom_menu_blogs().getEnable())
                list.add(new Item(context.getResources().getString(R.string.Blogs), 14, 0, new Data()));

            // In this branch the account entry is always added and login only when the disable
            // flag is 0; call and share always close the list.
            list.add(new Item(context.getResources().getString(R.string.userEmail), 9, 0, new Data()));

            if (appsettings.getGeneral_settings().getDisable_login_signup_module() == 0)
                list.add(new Item(context.getResources().getString(R.string.Login), 12, 0, new Data()));

            list.add(new Item(context.getResources().getString(R.string.call), 8, 0, new Data()));
            list.add(new Item(context.getResources().getString(R.string.share), 11, 0, new Data()));

        } else {

            // Without cached drawer data the menu holds no categories, only pages and the fixed
            // entries.
            if (SharedPreference.Companion.getInstance().getPagesdataArrayList().size() > 0 && appsettings.getMenu().getCustom_menu_pages().getEnable())
                for (int i = 0; i < SharedPreference.Companion.getInstance().getPagesdataArrayList().size(); i++) {
                    if (SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle() != null) {
                        if (SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle().getRendered() != null)
                            list.add(new Item(Html.fromHtml(SharedPreference.Companion.getInstance().getPagesdataArrayList().get(i).getTitle().getRendered(), FROM_HTML_MODE_LEGACY).toString(), 15 + i, 0, new Data()));
                        else
                            list.add(new Item(HtmlCompat.fromHtml("", FROM_HTML_MODE_LEGACY).toString(), 15 + i, 0, new Data()));
                    }
                }


            // Here the store may be null, so the blogs and account entries are skipped when no
            // store is selected.
            if (SharedPreference.Companion.getInstance().getSelectedStore() != null && SharedPreference.Companion.getInstance().getSelectedStore().getService_type().intValue() != 5 && appsettings.getMenu().getCustom_menu_blogs().getEnable())
                list.add(new Item(context.getResources().getString(R.string.Blogs), 14, 0, new Data()));

            if (SharedPreference.Companion.getInstance().getSelectedStore() != null)
                list.add(new Item(context.getResources().getString(R.string.userEmail), 9, 0, new Data()));

            if (appsettings.getGeneral_settings().getDisable_login_signup_module() == 0)
                list.add(new Item(context.getResources().getString(R.string.Login), 12, 0, new Data()));

            list.add(new Item(context.getResources().getString(R.string.call), 8, 0, new Data()));
            list.add(new Item(context.getResources().getString(R.string.share), 11, 0, new Data()));
        }

        return list;
    }

    /**
     * Lists the given categories with 0 as the third argument, numbered by position, and skips any
     * whose slug is uncategorized in any letter case; null input gives an empty list.
     */
    public static List<BaseItem> getSubcategoriesForListing(Context context, ArrayList<Data> data) {

        List<BaseItem> list = new ArrayList<>();

        if (data != null) {

            for (int i = 0; i < data.size(); i++) {

                Data category = data.get(i);
                sub_categoriesArray = category.getSub_categories();
                if (sub_categoriesArray.size() > 0) {
                    if (!category.getSlug().equalsIgnoreCase("uncategorized"))
                        list.add(new GroupItem(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));
                } else {
                    if (!category.getSlug().equalsIgnoreCase("uncategorized"))
                        list.add(new Item(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));
                }
            }
        }

        return list;
    }

    /**
     * Applies the same rules as getSubcategoriesForListing.
     */
    public static List<BaseItem> getBlogSubcategoriesForListing(Context context, ArrayList<Data> data) {

        List<BaseItem> list = new ArrayList<>();

        if (data != null) {

            for (int i = 0; i < data.size(); i++) {

                Data category = data.get(i);
                sub_categoriesArray = category.getSub_categories();
                if (sub_categoriesArray.size() > 0) {
                    if (!category.getSlug().equalsIgnoreCase("uncategorized"))
                        list.add(new GroupItem(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));
                } else {
                    if (!category.getSlug().equalsIgnoreCase("uncategorized"))
                        list.add(new Item(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), i, 0, category));
                }
            }
        }

        return list;
    }
    /**
     * Rereads the drawer and expands the first top-level category whose raw title equals
     * categoryTitle and has sub-categories; returns an empty list if none matches.
     */
    public static List<BaseItem> getSpecificSubcategory(String categoryTitle, Context context) {
        List<BaseItem> list = new ArrayList<>();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                drawerItems = AppDataBase.Companion.getAppDatabase(context).drawerItemsDao().getDrawer();

            }
        });
        thread.start();

        //Wait for Thread to finish
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (drawerItems != null) {

            Data[] categories = drawerItems.getData();

            for (int i = 0; i < categories.length; i++) {

                Data category = categories[i];
                ArrayList<Data> subcategories = null;
                subcategories = category.getSub_categories();

                if (subcategories.size() > 0 && category.getTitle().equals(categoryTitle)) {

                    int index = 0;
                    // Each child is copied field by field into a new Data. A child with its own
                    // sub-categories becomes a GroupItem with LEVEL_1, otherwise an Item with 0 in
                    // that place, numbered 0, 1, 2 in order.
                    for (Data subcategory : subcategories) {
                        Data subcat = new Data();
                        try {
                            copyObject(subcategory, subcat);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        }
                        if (subcat.getSub_categories().size() > 0) {
                            list.add(new GroupItem(Html.fromHtml(subcategory.getTitle(), FROM_HTML_MODE_LEGACY).toString(), index, LEVEL_1, subcat));
                        } else {
                            list.add(new Item(Html.fromHtml(subcategory.getTitle(), FROM_HTML_MODE_LEGACY).toString(), index, 0, subcat));
                        }
                        index++;
                    }
                    // Stops after the first match, so later categories with the same title are
                    // ignored.
                    break;
                }
            }
        }

        return list;
    }

    /**
     * Get sub items of given item
     * @param item parent item
     * @return list of subitems
     */
    public static List<BaseItem> getSubItems(BaseItem item) {
        List<BaseItem> list = new ArrayList<>();

        // define the level of sub items
        int level = ((GroupItem) item).getLevel() + 1;

        String cat = item.getName();

        if (!(item instanceof GroupItem)) {
            throw new IllegalArgumentException("GroupItem required");
        }

        // Parents at level 3 or deeper return null rather than an empty list, so callers must
        // check for null.
        if (((GroupItem) item).getLevel() >= MAX_LEVELS) {
            // no sub items for the 3rd level
            return null;
        }

        switch (level) {
            case LEVEL_1: {
                // First-level children are looked up only when the parent's name is non-empty; an
                // empty name gives an empty list.
                if (!cat.equals("")) {
                    list = getSubData(item.getData());
                }
                break;
            }

            case LEVEL_2: {
                list = getSubData(item.getData());
                break;
            }

        }

        return list;
    }

    public static boolean isExpandable(BaseItem item) {
        return item instanceof GroupItem;
    }

    /**
     * Turns each direct child of data into a GroupItem when it has its own sub-categories, else an
     * Item, all built with 0, LEVEL_1 and the child Data itself; null data gives an empty list.
     */
    private static List<BaseItem> getSubData(Data data) {

        List<BaseItem> list = new ArrayList<>();

        if (data != null) {

            ArrayList<Data> subcategories = data.getSub_categories();
            for (int i = 0; i < subcategories.size(); i++) {

                Data category = subcategories.get(i);

                Data subcat = new Data();
                try {
                    copyObject(category, subcat);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                if (category.getSub_categories().size() > 0) {
                    list.add(new GroupItem(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), 0, LEVEL_1, category));
                } else {
                    list.add(new Item(Html.fromHtml(category.getTitle(), FROM_HTML_MODE_LEGACY).toString(), 0, LEVEL_1, category));
                }
            }

        }

        return list;

    }

    /**
     * Shallow-copies every field declared directly on oldObj's class into the same-named field of
     * newObj, so referenced objects such as sub-category lists end up shared. A field missing from
     * newObj's own class throws NoSuchFieldException before any later field is copied.
     */
    public static void copyObject(Object oldObj, Object newObj) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException{
        Class<?> tmpOld=oldObj.getClass();
        for(Field fd:tmpOld.getDeclaredFields()){
            String fname=fd.getName();
            Field sourceFileld=newObj.getClass().getDeclaredField(fname);
            sourceFileld.setAccessible(true);
            fd.setAccessible(true);
            setField(newObj,fname,fd.get(oldObj));
        }
    }

    /**
     * Looks for the field on the bean's class, then on each superclass in turn; returns false when
     * no class declares it or the write is refused, and true once the value is stored.
     */
    public static boolean setField(Object bean, String fieldName, Object value) {
        Field field = null;
        try {
            field = bean.getClass().getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
        }

        Class<?> c = bean.getClass().getSuperclass();
        // The walk stops at the first class declaring the name, so a subclass field hides a
        // same-named superclass field.
        while (field == null && c != null) {
            try {
                field = c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        if (field == null)
            return false;

        field.setAccessible(true);
        try {
            field.set(bean, value);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

}
