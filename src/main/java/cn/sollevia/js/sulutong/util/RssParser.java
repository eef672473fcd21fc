/*
 * Parses an XML feed from a stream into alert beans and keeps only items whose title contains
 * "江苏". A pull parser walks the events in order. The document start creates the list, and an item
 * start tag creates a bean. The item's child tags fill that bean through nextText, and the item
 * end tag applies the title filter. Any exception returns null instead of a partial list.
 */
package cn.sollevia.js.sulutong.util;

import android.util.Xml;

import cn.sollevia.js.sulutong.bean.AlermBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RssParser
{

	/**
	 * 解析
	 * 
	 * @param is
	 * @return
	 */
	public static List<AlermBean> getRssItems(InputStream is)
	{

		List<AlermBean> ps = null;
		AlermBean pp = null;

		try
		{
			XmlPullParser parser = Xml.newPullParser();
			// The stream is read with UTF-8 decoding.
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{

				case XmlPullParser.START_DOCUMENT:
					ps = new ArrayList<AlermBean>();
					break;
				case XmlPullParser.START_TAG:
					if ("item".equals(parser.getName()))
					{
						pp = new AlermBean();
					}
					// A null bean means tags outside an item, such as a channel title, are
					// ignored.
					if (pp != null)
					{

						if ("title".equals(parser.getName()))
						{
							pp.setTitle(parser.nextText());

						} else if ("link".equals(parser.getName()))
						{
							pp.setLink(parser.nextText());

						} else if ("description".equals(parser.getName()))
						{
							pp.setDescription(parser.nextText());

						} else if ("atype".equals(parser.getName()))
						{
							pp.setType(parser.nextText());

						}else if ("alevel".equals(parser.getName()))
						{
							pp.setLevel(parser.nextText());

						}else if ("astatus".equals(parser.getName()))
						{
							pp.setStatus(parser.nextText());

						}else if ("atype".equals(parser.getName()))
						{
							pp.setType(parser.nextText());

						}else if ("pubDate".equals(parser.getName()))
						{
							pp.setPubTime(parser.nextText());

						}else if ("description".equals(parser.getName()))
						{
							pp.setDescription(parser.nextText());

						}else if ("img".equals(parser.getName()))
						{
							pp.setImg(parser.nextText());

						}
					}
					break;
				case XmlPullParser.END_TAG:// 结束元素事件
					if ("item".equals(parser.getName()))
					{
						if (pp.getTitle().contains("江苏")) {
							ps.add(pp);
						}
						// Clearing the bean stops later tags from landing in a finished item.
						pp = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e)
		{

			e.printStackTrace();
			// Results collected before a failure are discarded.
			ps = null;
		}
		return ps;
	}
}
