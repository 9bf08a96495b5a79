/*
 * Binds a native recognition library to Java. The static initializer loads the shared library when
 * the class is initialized, and the constants are flag and selector values handed to the native
 * side. The three instance methods are implemented natively.
 */
package net.zenlarel.scutgpen.lib;

public class gPenLib{

	static{
	    // Loading runs once, when the class initializes. If the library is absent, the JVM throws
	    // UnsatisfiedLinkError at that point rather than at the first native call.
	    System.loadLibrary("gpen_api_so");
	}
	
	public static final int GPEN_TR_LOWERCASE_SC = 0x4;
    public static final int GPEN_TR_UPPERCASE_SC = 0x1;
    public static final int GPEN_TR_PUNCTUATION_SC = 0x40;
    public static final int GPEN_TR_NUMBER_SC = 0x10;
    public static final int GPEN_TR_OTHER_SC = 0x155;
    /**
     * Equals the bitwise OR of the four single-flag SC constants with GPEN_TR_GESTURE and
     * GPEN_TR_CHINESE_CHAR.
     */
    public static final int GPEN_TR_ALLSC = 0x555;
    public static final int GPEN_TR_LOWERCASE_DC = 0x8;
    public static final int GPEN_TR_UPPERCASE_DC = 0x2;
    public static final int GPEN_TR_PUNCTUATION_DC = 0x80;
    public static final int GPEN_TR_NUMBER_DC = 0x20;
    public static final int GPEN_TR_OTHER_DC = 0x1aa;
    public static final int GPEN_TR_ALLDC = 0x5aa;
    public static final int GPEN_TR_CHINESE_CHAR = 0x400;
    public static final int GPEN_TR_GESTURE = 0x100;

    /**
     * Equals GPEN_TR_CHINESE_CHAR | GPEN_TR_GESTURE | GPEN_TR_NUMBER_SC.
     */
    public static final int GPEN_TR_DEFAULT = 0x510;
    
    public static final int GPEN_CODE_UNICODE = 0;
    public static final int GPEN_CODE_GBK = 1;
	public static final int GPEN_VER_TRANDITIONAL = 1;
	public static final int GPEN_VER_SIMPLIFIED   = 2;
	public static final int GPEN_VER_MIX          = 3;
	
	public native char[] iRecognize(int points[], int iPointNum, int iStrokeNum,int iCanNum,float scores[]);
	public native int iGetCandidateCount();	
	public native int iSetVersion(int version);
}
