/*
 * Package-private interface of int constants, plus a string name and a path under the external
 * storage directory that is resolved when the interface is initialized. Several constants share a
 * value, for example L_2 and byte_ are both 1, so a value alone does not tell which constant it
 * came from.
 */
package com.baidu.location;

import android.os.Environment;

interface A {
	int d_3 = 0;
	int L_2 = 1;
	int for_ = 2;
	int k_2 = 3;
	int r_2 = 4;
	int K_2 = 21;
	int G = 22;
	int o = 23;
	int void_ = 24;
	int do__2 = 25;
	int char_ = 26;
	int p_2 = 27;
	int n = 28;
	int h = 31;
	int e_3 = 42;
	int x = 41;
	int case_ = 43;
	int f_3 = 52;
	int C = 51;
	int A = 54;
	int D_2 = 53;
	int z_2 = 56;
	int m = 57;
	int byte_ = 1;
	int Q_2 = 11;
	int else_ = 12;
	int E_2 = 13;
	int goto_ = 14;
	int q_2 = 15;
	int w = 71;
	int M = 61;
	int s = 63;
	int N_2 = 64;
	int H = 65;
	int B_2 = 55;
	int u = 62;
	int g = 110;
	int int_ = 111;
	int l_2 = 101;
	int y = 81;
	int v_2 = 91;
	int try_ = 92;
	int t = 201;
	int if_ = 203;
	int long_ = 202;
	int b = 204;
	int P = 205;
	int J_2 = 207;
	int j_2 = 206;
	int new_ = 208;
	int c = 209;
	int F_2 = 12000;
	int O_2 = 5120;
	String i_2 = "baidu_location_service";
	String I = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";

}
