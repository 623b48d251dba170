/*
 * Keeps a lazily built, process-wide table that maps bracketed face codes to drawable resource
 * ids. getFace turns a code into its drawable, and getLength reports how many faces exist. Both go
 * through getAll, so whichever runs first builds the table. Because the map keeps insertion order,
 * iterating it gives the faces in their numbered sequence, which suits laying them out in a grid.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.R;

import java.util.LinkedHashMap;

public class FaceCollections {
	/**
	 * Null until the first getAll call. After that the same map instance is returned to every
	 * caller.
	 */
	private static LinkedHashMap<String, Integer> _all = null;

	/**
	 * Synchronized so the map is filled only once even under concurrent first calls. Callers get
	 * the live map, so any put or remove they make changes what later getFace and getLength calls
	 * see.
	 */
	public static synchronized LinkedHashMap<String, Integer> getAll() {
		if (_all == null) {
			_all = new LinkedHashMap<String, Integer>();

			// Each key includes its square brackets. A lookup must pass the code exactly as
			// written, brackets included, and text without them finds nothing.
			_all.put("[哈哈]", R.drawable.face_aru_001);
			_all.put("[黑线]", R.drawable.face_aru_002);
			_all.put("[大汗]", R.drawable.face_aru_003);
			_all.put("[感动]", R.drawable.face_aru_004);
			_all.put("[阳光]", R.drawable.face_aru_005);
			_all.put("[脸红]", R.drawable.face_aru_006);
			_all.put("[亲亲]", R.drawable.face_aru_007);
			_all.put("[给赞]", R.drawable.face_aru_008);
			_all.put("[挑衅]", R.drawable.face_aru_009);
			_all.put("[兴奋]", R.drawable.face_aru_010);
			_all.put("[奸笑]", R.drawable.face_aru_011);
			_all.put("[逗我]", R.drawable.face_aru_012);
			_all.put("[得意]", R.drawable.face_aru_013);
			_all.put("[蔑视]", R.drawable.face_aru_014);
			_all.put("[不爽]", R.drawable.face_aru_015);
			_all.put("[抠鼻]", R.drawable.face_aru_016);
			_all.put("[闭嘴]", R.drawable.face_aru_017);
			_all.put("[含血]", R.drawable.face_aru_018);
			_all.put("[犯困]", R.drawable.face_aru_019);
			_all.put("[头晕]", R.drawable.face_aru_020);
			_all.put("[期待]", R.drawable.face_aru_021);
			_all.put("[窘迫]", R.drawable.face_aru_022);
			_all.put("[忧虑]", R.drawable.face_aru_023);
			_all.put("[吸烟]", R.drawable.face_aru_024);
			_all.put("[喷水]", R.drawable.face_aru_025);
			_all.put("[喷血]", R.drawable.face_aru_026);
			_all.put("[愤怒]", R.drawable.face_aru_027);
			_all.put("[远离]", R.drawable.face_aru_028);
			_all.put("[匿名]", R.drawable.face_aru_029);
			_all.put("[吐舌]", R.drawable.face_aru_030);
			_all.put("[口水]", R.drawable.face_aru_031);
			_all.put("[呕吐]", R.drawable.face_aru_032);
			_all.put("[欢呼]", R.drawable.face_aru_033);
			_all.put("[无奈]", R.drawable.face_aru_034);
			_all.put("[阴险]", R.drawable.face_aru_035);
			_all.put("[惊讶]", R.drawable.face_aru_036);
			_all.put("[呆住]", R.drawable.face_aru_037);
			_all.put("[冻住]", R.drawable.face_aru_038);
			_all.put("[残念]", R.drawable.face_aru_039);
			_all.put("[灵感]", R.drawable.face_aru_040);
			_all.put("[无视]", R.drawable.face_aru_041);
			_all.put("[害羞]", R.drawable.face_aru_042);
			_all.put("[掩面]", R.drawable.face_aru_043);
			_all.put("[偷笑]", R.drawable.face_aru_044);
			_all.put("[研究]", R.drawable.face_aru_045);
			_all.put("[听讲]", R.drawable.face_aru_046);
			_all.put("[倾听]", R.drawable.face_aru_047);
			_all.put("[鼓掌]", R.drawable.face_aru_048);
			_all.put("[磨拳]", R.drawable.face_aru_049);
			_all.put("[被打]", R.drawable.face_aru_050);
			_all.put("[栗子]", R.drawable.face_aru_051);
			_all.put("[过来]", R.drawable.face_aru_052);
			_all.put("[手枪]", R.drawable.face_aru_053);
			_all.put("[自杀]", R.drawable.face_aru_054);
			_all.put("[口哨]", R.drawable.face_aru_055);
			_all.put("[吹泡]", R.drawable.face_aru_056);
			_all.put("[菊花]", R.drawable.face_aru_057);
			_all.put("[黄瓜]", R.drawable.face_aru_058);
			_all.put("[示爱]", R.drawable.face_aru_059);
			_all.put("[思考]", R.drawable.face_aru_060);
			_all.put("[偷看]", R.drawable.face_aru_061);
			_all.put("[偷窥]", R.drawable.face_aru_062);
			_all.put("[监视]", R.drawable.face_aru_063);
			_all.put("[流汗]", R.drawable.face_aru_064);
			_all.put("[被揍]", R.drawable.face_aru_065);
			_all.put("[无语]", R.drawable.face_aru_066);
			_all.put("[无聊]", R.drawable.face_aru_067);
			_all.put("[皱眉]", R.drawable.face_aru_068);
			_all.put("[潜水]", R.drawable.face_aru_069);
			_all.put("[便便]", R.drawable.face_aru_070);
			_all.put("[流泪]", R.drawable.face_aru_071);
			_all.put("[吐血]", R.drawable.face_aru_072);
			_all.put("[投降]", R.drawable.face_aru_073);
			_all.put("[祈祷]", R.drawable.face_aru_074);
			_all.put("[肥皂]", R.drawable.face_aru_075);
			_all.put("[骨头]", R.drawable.face_aru_076);
			_all.put("[炸弹]", R.drawable.face_aru_077);
			_all.put("[摸头]", R.drawable.face_aru_078);
			_all.put("[击掌]", R.drawable.face_aru_079);
			_all.put("[打人]", R.drawable.face_aru_080);
		}
		return _all;
	}

	/**
	 * Returns -1 when the code is absent, including a null code, because containsKey(null) is
	 * false here. Otherwise the stored Integer is unboxed, so "[哈哈]" yields face_aru_001.
	 */
	public static int getFace(String code) {
		if (getAll().containsKey(code))
			return getAll().get(code);
		else
			return -1;
	}

	/**
	 * Gives 80, the number of entries put above, as long as no caller has changed the shared map.
	 */
	public static int getLength() {
		return getAll().size();
	}
}
