/*
 * Titled group of search hits with a showmore flag that starts false.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;
import java.util.List;

public class SearchResultMDL implements Serializable{

    public String title;
    public boolean showmore = false;

    public List<SearchMDL> datas;
}
