/*
 * Plain row object for greenDAO, with fields mapped one to one onto columns by NaviPoiMDLDao. id
 * stays null until insert, when the DAO fills in the generated key.
 */
package cn.sollevia.js.sulutong.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 导航地点（greenDAO实体，表NAVI_POI_MDL）。type：1 收藏，2 路线历史（起点和终点），3 家，4 公司；
 * 只有终点的记录用end*字段。
 */
@Entity
public class NaviPoiMDL {

    @Id(autoincrement = true)
    public Long id;
    public String startname;
    public double startlat;
    public double startlon;
    public String endname;
    public double endlat;
    public double endlon;
    public String type;
}
