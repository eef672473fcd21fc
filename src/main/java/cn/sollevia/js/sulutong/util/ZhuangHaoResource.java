/*
 * Holds a fixed lookup table from 11-digit code strings to highway stake marks, for roads G2, G42
 * and S86. The table is filled once, in the static initializer, when the class is first
 * initialized, and it is read through the public static map. The map is the only shared state, and
 * the class has no methods. The JVM finishes class initialization before any other class can read
 * the field, so readers see every entry. A get for a code that was never put returns null.
 */
package cn.sollevia.js.sulutong.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so an instance of this class carries nothing. The field's final modifier
 * fixes only the reference: any class that can see the map can still put or remove entries.
 */
public class ZhuangHaoResource {
	// Code -> stake mark, written as "(road)K<km>+<m>"
	public static final Map<String,String> zhuanghaomap;	
	
	static { 
		// Keys must match exactly, leading zeros included, so "2011100001" or a code with spaces
		// around it finds nothing. HashMap iterates in hash order, not insertion order, so callers
		// cannot rely on the stake order of the puts below. A put with a key already present
		// replaces its earlier value.
		zhuanghaomap = new HashMap<String,String>(); 
		
		// G2 entries with prefix 02011100 have codes that rise as the stake rises. For example,
		// K1038+685 to K1039+600 is 1039600 − 1038685 = 915 m.
		zhuanghaomap.put("02011100001","(G2)K1038+685"); 
		zhuanghaomap.put("02011100002","(G2)K1039+600"); 
		zhuanghaomap.put("02011100003","(G2)K1040+960"); 
		zhuanghaomap.put("02011100004","(G2)K1042+200"); 
		zhuanghaomap.put("02011100005","(G2)K1043+740"); 
		zhuanghaomap.put("02011100006","(G2)K1045+336"); 
		zhuanghaomap.put("02011100007","(G2)K1046+582"); 
		zhuanghaomap.put("02011100008","(G2)K1048+170"); 
		zhuanghaomap.put("02011100009","(G2)K1049+640"); 
		zhuanghaomap.put("02011100010","(G2)K1051+152"); 
		zhuanghaomap.put("02011100011","(G2)K1052+284"); 
		zhuanghaomap.put("02011100012","(G2)K1053+528"); 
		zhuanghaomap.put("02011100013","(G2)K1054+198"); 
		zhuanghaomap.put("02011100014","(G2)K1055+098"); 
		
		// Codes with prefix 00311000 are interleaved with 02011100 codes in stake order. For
		// example, 00311000013 at K1061+158 falls between 02011100015 at K1061+130 and 02011100016
		// at K1061+510.
		zhuanghaomap.put("00311000006","(G2)K1055+895"); 
		zhuanghaomap.put("00311000007","(G2)K1056+845"); 
		zhuanghaomap.put("00311000008","(G2)K1058+531"); 
		zhuanghaomap.put("00311000009","(G2)K1058+533"); 
		zhuanghaomap.put("00311000010","(G2)K1059+920"); 
		zhuanghaomap.put("00311000011","(G2)K1059+922"); 
		zhuanghaomap.put("00311000012","(G2)K1060+439"); 
		zhuanghaomap.put("02011100015","(G2)K1061+130"); 
		zhuanghaomap.put("00311000013","(G2)K1061+158"); 
		zhuanghaomap.put("02011100016","(G2)K1061+510"); 
		zhuanghaomap.put("02011100017","(G2)K1062+800"); 
		zhuanghaomap.put("02011100018","(G2)K1063+708"); 
		zhuanghaomap.put("02011100019","(G2)K1064+912"); 
		zhuanghaomap.put("02011100020","(G2)K1065+844"); 
		zhuanghaomap.put("02011100021","(G2)K1066+533"); 
		// This code and the next one map to the same stake, so values are not unique. A reverse
		// search from stake to code can return either of them, depending on HashMap iteration
		// order.
		zhuanghaomap.put("02011100022","(G2)K1068+980"); 
		zhuanghaomap.put("02011100023","(G2)K1068+980");
		zhuanghaomap.put("02011100024","(G2)K1070+224"); 
		zhuanghaomap.put("02011100025","(G2)K1071+500"); 
		zhuanghaomap.put("02011100026","(G2)K1071+760"); 
		zhuanghaomap.put("02011100027","(G2)K1072+000"); 
		zhuanghaomap.put("02011100028","(G2)K1073+148"); 
		zhuanghaomap.put("02011100029","(G2)K1074+004"); 
		zhuanghaomap.put("02011100030","(G2)K1075+735"); 
		zhuanghaomap.put("02011100031","(G2)K1077+110"); 
		zhuanghaomap.put("02011100032","(G2)K1078+664"); 
		zhuanghaomap.put("02011100033","(G2)K1080+252"); 
		zhuanghaomap.put("02011100034","(G2)K1081+300"); 
		zhuanghaomap.put("02011100035","(G2)K1082+796"); 
		zhuanghaomap.put("02011100036","(G2)K1084+196"); 
		zhuanghaomap.put("02011100037","(G2)K1085+464"); 
		zhuanghaomap.put("02011100038","(G2)K1087+065"); 
		zhuanghaomap.put("02011100039","(G2)K1088+800"); 
		zhuanghaomap.put("02011100040","(G2)K1089+776"); 
		zhuanghaomap.put("02011100041","(G2)K1090+950"); 
		zhuanghaomap.put("02011100042","(G2)K1092+200"); 
		zhuanghaomap.put("02011100043","(G2)K1093+660"); 
		// This code shares K1093+660 with 02011100043, and the codes here step from 043 straight
		// to 045. A get for 02011100044 therefore returns null.
		zhuanghaomap.put("02011100045","(G2)K1093+660"); 
		zhuanghaomap.put("02011100046","(G2)K1094+300"); 
		zhuanghaomap.put("02011100047","(G2)K1095+000"); 
		
		// In this G2 block the codes count down as the stake rises, from 00111000079 at K1097+600
		// to 00111000001 at K1190+100. Code order here is the reverse of stake order, unlike the
		// 02011100 codes above.
		zhuanghaomap.put("00111000079","(G2)K1097+600"); 
		zhuanghaomap.put("00111000078","(G2)K1098+275");
		zhuanghaomap.put("00111000077","(G2)K1099+800"); 
		zhuanghaomap.put("00111000075","(G2)K1101+730"); 
		zhuanghaomap.put("00111000074","(G2)K1102+200"); 
		zhuanghaomap.put("00111000072","(G2)K1103+000"); 
		zhuanghaomap.put("00111000071","(G2)K1103+800"); 
		zhuanghaomap.put("00111000070","(G2)K1104+900"); 
		zhuanghaomap.put("00111000069","(G2)K1106+140"); 
		zhuanghaomap.put("00111000068","(G2)K1106+950"); 
		zhuanghaomap.put("00111000067","(G2)K1107+700"); 
		zhuanghaomap.put("00111000066","(G2)K1108+750"); 
		zhuanghaomap.put("00111000065","(G2)K1109+900"); 
		zhuanghaomap.put("00111000064","(G2)K1110+600"); 
		zhuanghaomap.put("00111000063","(G2)K1110+700"); 
		zhuanghaomap.put("00111000062","(G2)K1112+100"); 
		zhuanghaomap.put("00111000061","(G2)K1112+300"); 
		zhuanghaomap.put("00111000060","(G2)K1112+720"); 
		zhuanghaomap.put("00111000059","(G2)K1113+500"); 
		zhuanghaomap.put("00111000058","(G2)K1114+700"); 
		zhuanghaomap.put("00111000057","(G2)K1115+790"); 
		zhuanghaomap.put("00111000056","(G2)K1116+500"); 
		zhuanghaomap.put("00111000055","(G2)K1116+860"); 
		zhuanghaomap.put("00111000054","(G2)K1117+866"); 
		zhuanghaomap.put("00111000053","(G2)K1118+600"); 
		zhuanghaomap.put("00111000052","(G2)K1119+680"); 
		zhuanghaomap.put("00111000051","(G2)K1120+680"); 
		zhuanghaomap.put("00111000050","(G2)K1121+800"); 
		zhuanghaomap.put("00111000049","(G2)K1122+300"); 
		zhuanghaomap.put("00111000048","(G2)K1124+050"); 
		zhuanghaomap.put("00111000047","(G2)K1124+900");
		zhuanghaomap.put("00111000046","(G2)K1126+300"); 
		zhuanghaomap.put("00111000045","(G2)K1128+000"); 
		zhuanghaomap.put("00111000044","(G2)K1130+000"); 
		zhuanghaomap.put("00111000043","(G2)K1132+000"); 
		zhuanghaomap.put("00111000042","(G2)K1133+000"); 
		zhuanghaomap.put("00111000041","(G2)K1134+000"); 
		zhuanghaomap.put("00111000040","(G2)K1136+000"); 
		zhuanghaomap.put("00111000039","(G2)K1136+550"); 
		zhuanghaomap.put("00111000038","(G2)K1137+600"); 
		zhuanghaomap.put("00111000037","(G2)K1138+800");
		zhuanghaomap.put("00111000036","(G2)K1140+500");
		zhuanghaomap.put("00111000035","(G2)K1141+400");
		zhuanghaomap.put("00111000034","(G2)K1141+900");
		zhuanghaomap.put("00111000033","(G2)K1143+900");
		zhuanghaomap.put("00111000032","(G2)K1145+500");
		zhuanghaomap.put("00111000031","(G2)K1147+800");
		zhuanghaomap.put("00111000030","(G2)K1150+000");
		zhuanghaomap.put("00111000029","(G2)K1151+600");
		zhuanghaomap.put("00111000028","(G2)K1153+000");
		zhuanghaomap.put("00111000027","(G2)K1153+516");
		zhuanghaomap.put("00111000026","(G2)K1153+615");
		zhuanghaomap.put("00111000025","(G2)K1153+655");
		zhuanghaomap.put("00111000024","(G2)K1154+500");
		zhuanghaomap.put("00111000023","(G2)K1156+200");
		zhuanghaomap.put("00111000022","(G2)K1157+100");
		zhuanghaomap.put("00111000021","(G2)K1158+300");
		zhuanghaomap.put("00111000020","(G2)K1160+250");
		zhuanghaomap.put("00111000019","(G2)K1162+000");
		zhuanghaomap.put("00111000018","(G2)K1164+000");
		zhuanghaomap.put("00111000017","(G2)K1164+900");
		zhuanghaomap.put("00111000016","(G2)K1167+000");
		zhuanghaomap.put("00111000015","(G2)K1169+300");
		zhuanghaomap.put("00111000014","(G2)K1171+000");
		zhuanghaomap.put("00111000013","(G2)K1172+900");
		zhuanghaomap.put("00111000012","(G2)K1175+000");
		zhuanghaomap.put("00111000011","(G2)K1176+400");
		zhuanghaomap.put("00111000010","(G2)K1178+100");
		// This code and the next one both map to K1179+950. As at K1068+980 and K1093+660, one
		// stake can have two codes.
		zhuanghaomap.put("00111000009","(G2)K1179+950");
		zhuanghaomap.put("00111000008","(G2)K1179+950");
		zhuanghaomap.put("00111000007","(G2)K1182+000");
		zhuanghaomap.put("00111000006","(G2)K1184+000");
		zhuanghaomap.put("00111000005","(G2)K1185+700");
		zhuanghaomap.put("00111000004","(G2)K1186+900");
		zhuanghaomap.put("00111000003","(G2)K1187+780");
		zhuanghaomap.put("00111000002","(G2)K1189+050");
		zhuanghaomap.put("00111000001","(G2)K1190+100");
		
		// G42 codes rise with the stake, starting at 00111000080, which continues the same prefix
		// as the descending G2 block. A value such as "(G42)K131+800" splits into road G42, 131 km
		// and 800 m, which is 131800 m along the road.
		zhuanghaomap.put("00111000080","(G42)K131+800");
		zhuanghaomap.put("00111000081","(G42)K132+800");
		zhuanghaomap.put("00111000082","(G42)K133+750");
		zhuanghaomap.put("00111000083","(G42)K134+700");
		zhuanghaomap.put("00111000084","(G42)K135+680");
		zhuanghaomap.put("00111000085","(G42)K136+520");
		zhuanghaomap.put("00111000086","(G42)K137+100");
		zhuanghaomap.put("00111000087","(G42)K138+100");
		zhuanghaomap.put("00111000088","(G42)K138+800");
		zhuanghaomap.put("00111000089","(G42)K140+876");
		zhuanghaomap.put("00111000090","(G42)K141+400");
		zhuanghaomap.put("00111000091","(G42)K142+310");
		zhuanghaomap.put("00111000092","(G42)K143+150");
		zhuanghaomap.put("00111000093","(G42)K144+510");
		zhuanghaomap.put("00111000094","(G42)K145+900");
		zhuanghaomap.put("00111000095","(G42)K146+900");
		zhuanghaomap.put("00111000096","(G42)K147+800");
		zhuanghaomap.put("00111000097","(G42)K148+870");
		zhuanghaomap.put("00111000098","(G42)K149+700");
		zhuanghaomap.put("00111000099","(G42)K151+800");
		zhuanghaomap.put("00111000100","(G42)K152+860");
		zhuanghaomap.put("00111000101","(G42)K154+706");
		zhuanghaomap.put("00111000102","(G42)K155+847");
		zhuanghaomap.put("00111000103","(G42)K157+831");
		zhuanghaomap.put("00111000104","(G42)K158+659");
		zhuanghaomap.put("00111000105","(G42)K160+800");
		zhuanghaomap.put("00111000106","(G42)K161+731");
		zhuanghaomap.put("00111000107","(G42)K161+907");
		zhuanghaomap.put("00111000108","(G42)K162+700");
		zhuanghaomap.put("00111000109","(G42)K164+712");
		zhuanghaomap.put("00111000110","(G42)K166+700");
		zhuanghaomap.put("00111000111","(G42)K169+414");
		zhuanghaomap.put("00111000112","(G42)K170+926");
		zhuanghaomap.put("00111000113","(G42)K172+833");
		zhuanghaomap.put("00111000114","(G42)K173+500");
		zhuanghaomap.put("00111000115","(G42)K174+569");
		zhuanghaomap.put("00111000116","(G42)K176+527");
		zhuanghaomap.put("00111000117","(G42)K178+650");
		zhuanghaomap.put("00111000118","(G42)K180+797");
		zhuanghaomap.put("00111000119","(G42)K182+830");
		zhuanghaomap.put("00111000120","(G42)K184+950");
		zhuanghaomap.put("00111000121","(G42)K186+700");
		zhuanghaomap.put("00111000122","(G42)K188+800");
		zhuanghaomap.put("00111000123","(G42)K189+716");
		zhuanghaomap.put("00111000124","(G42)K191+750");
		zhuanghaomap.put("00111000125","(G42)K193+800");
		zhuanghaomap.put("00111000126","(G42)K194+550");
		zhuanghaomap.put("00111000127","(G42)K196+400");
		zhuanghaomap.put("00111000128","(G42)K199+280");
		zhuanghaomap.put("00111000129","(G42)K201+500");
		zhuanghaomap.put("00111000130","(G42)K202+850");
		// Code 132 is put before 131 because these lines follow stake order: K203+050 comes before
		// K204+100. The order of puts has no effect on lookups.
		zhuanghaomap.put("00111000132","(G42)K203+050");
		zhuanghaomap.put("00111000131","(G42)K204+100");
		zhuanghaomap.put("00111000133","(G42)K206+300");
		zhuanghaomap.put("00111000134","(G42)K208+200");
		zhuanghaomap.put("00111000135","(G42)K212+350");
		zhuanghaomap.put("00111000136","(G42)K214+450");
		zhuanghaomap.put("00111000137","(G42)K216+200");
		zhuanghaomap.put("00111000138","(G42)K217+450");
		zhuanghaomap.put("00111000139","(G42)K218+200");
		zhuanghaomap.put("00111000140","(G42)K219+040");
		zhuanghaomap.put("00111000141","(G42)K221+600");
		zhuanghaomap.put("00111000142","(G42)K223+550");
		zhuanghaomap.put("00111000143","(G42)K225+600");
		zhuanghaomap.put("00111000144","(G42)K227+450");
		zhuanghaomap.put("00111000145","(G42)K228+450");
		zhuanghaomap.put("00111000146","(G42)K229+200");
		
		// The G42 codes skip 00111000147 here, going from 146 at K229+200 to 148 at K230+350. That
		// code is put separately, at the end, as the only S86 entry.
		zhuanghaomap.put("00111000148","(G42)K230+350");
		zhuanghaomap.put("00111000149","(G42)K231+850");
		zhuanghaomap.put("00111000150","(G42)K233+800");
		zhuanghaomap.put("00111000151","(G42)K234+800");
		zhuanghaomap.put("00111000152","(G42)K236+100");
		// As at 131 and 132, codes 154 and 153 appear out of numeric order so that the stakes
		// K236+400 and K236+500 stay ascending.
		zhuanghaomap.put("00111000154","(G42)K236+400");
		zhuanghaomap.put("00111000153","(G42)K236+500");
		zhuanghaomap.put("00111000155","(G42)K236+880");
		zhuanghaomap.put("00111000156","(G42)K238+850");
		zhuanghaomap.put("00111000157","(G42)K240+950");
		zhuanghaomap.put("00111000158","(G42)K242+900");
		zhuanghaomap.put("00111000159","(G42)K244+750");
		zhuanghaomap.put("00111000160","(G42)K247+080");
		
		// The G42 stakes keep rising through this block, from K249+100 to K284+900. Consecutive
		// entries here are between 140 m and 2.8 km apart, for example K249+100 to K251+900 is
		// 2800 m.
		zhuanghaomap.put("00111000161","(G42)K249+100");
		zhuanghaomap.put("00111000162","(G42)K251+900");
		zhuanghaomap.put("00111000163","(G42)K253+500");
		zhuanghaomap.put("00111000164","(G42)K255+500");
		zhuanghaomap.put("00111000165","(G42)K256+350");
		zhuanghaomap.put("00111000166","(G42)K257+900");
		zhuanghaomap.put("00111000167","(G42)K259+000");
		zhuanghaomap.put("00111000168","(G42)K261+000");
		zhuanghaomap.put("00111000169","(G42)K263+150");
		zhuanghaomap.put("00111000170","(G42)K265+200");
		zhuanghaomap.put("00111000171","(G42)K267+300");
		zhuanghaomap.put("00111000172","(G42)K267+800");
		zhuanghaomap.put("00111000173","(G42)K269+200");
		zhuanghaomap.put("00111000174","(G42)K270+100");
		// Code 176 comes before 175 because K271+050 is less than K271+250.
		zhuanghaomap.put("00111000176","(G42)K271+050");
		zhuanghaomap.put("00111000175","(G42)K271+250");
		zhuanghaomap.put("00111000177","(G42)K272+050");
		zhuanghaomap.put("00111000178","(G42)K274+300");
		zhuanghaomap.put("00111000179","(G42)K275+500");
		zhuanghaomap.put("00111000180","(G42)K278+200");
		zhuanghaomap.put("00111000181","(G42)K279+150");
		zhuanghaomap.put("00111000182","(G42)K280+150");
		zhuanghaomap.put("00111000183","(G42)K282+150");
		zhuanghaomap.put("00111000184","(G42)K283+050");
		zhuanghaomap.put("00111000185","(G42)K283+850");
		zhuanghaomap.put("00111000186","(G42)K284+200");
		// The code jumps from 00111000186 to 00111000190 while the stake advances only 140 m, so
		// gets for codes 187 to 189 return null.
		zhuanghaomap.put("00111000190","(G42)K284+340");
		zhuanghaomap.put("00111000191","(G42)K284+900");
		
		// The metre part is always written with three digits, as in "K1055+098" or "K10+000", so a
		// parser that reads the digits after "+" as an integer gets the metres directly. For
		// example, K10+000 is 10000 m on S86.
		zhuanghaomap.put("00111000147","(S86)K10+000");
		

	} 

}
