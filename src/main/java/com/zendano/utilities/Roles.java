package com.zendano.utilities;

/**
 * This class contains all the Possible roles in the inDocument Server A Role is 4
 * byte constant value with each bit set or unset represent particular function
 * for the user to perform.
 * The functions are mainly to perform particular operations on Document or the
 * repository nodes. Roles is implemented as static class with the combine
 * Role function.
 */
public class Roles
{
	/**
	 * One bit per permission, bits 0 to 20, so permissions can be packed into one int.
	 */
	public static final int viewNode       = 1;
	public static final int viewDocument   = 2;
	public static final int createFolder   = 4;
	public static final int deleteFolder   = 8;
	public static final int createCabinet  = 16;
	public static final int deleteCabinet  = 32;
	public static final int createLibrary  = 64;
	public static final int deleteLibrary  = 128;
	public static final int createDocument = 256;
	public static final int deleteDocument = 512;
	public static final int addPage        = 1024;
	public static final int deletePage     = 2048;
	public static final int modifyPage     = 4096;
	public static final int exportDocument = 8192;
	public static final int changeMode     = 16384;
	public static final int changedigitalSignature = 32768;
	public static final int renameNode     = 65536;
	public static final int modifyDocument = 131072;
	public static final int viewStorage    = 262144;
	public static final int deleteStorage  = 524288;
	public static final int UseFormDesigner= 1048576;
	
  public Roles(){}

	/**
	 * Retrieves the binary value of the compined role as a human readble bitset
	 * 
	 * @param role
	 * @param digits number of bits to render
	 * @return the binary representation ( bit set ) of the role.
	 */
	static public
	String calculateRole(int role , int digits)
	{
	  String res="";
	  char c='0';
	  for(int i=0;i<digits;i++)
	  {
	    // Bit i becomes character i, least significant first. Example: role 5 with 4 digits gives
	    // "1010".
	    c=(i >= 32 || (role & (1 << i))== 0 )?'0':'1';
	    res+=c;
	  }
	    return res;
	}

  static public
  String calculateRole(int role)
  {
    return calculateRole(role,32);
  }

  /**
   * Inverse of the rendering above: character i set to '1' adds 2^i. Example: "1010" gives 5. Any
   * other character counts as 0.
   */
  static public
  int calculateRole(String role)
  {
    int res=0;
    for(int i=0;i<role.length();i++)
    {
      if( role.charAt(i) == '1' )
      {
       res+=(int)Math.pow(2,i);
      }
    }
      return res;
  }
  
	/**
	 * Addition matches OR only for distinct flags. A repeated flag carries into the next bit:
	 * combineRole(4,4) gives 8, which is deleteFolder.
	 */
	static public 
	int combineRole(int priv1,int priv2)
	{
		int res=0;
		res=priv1 + priv2;
		return res;
	}

	static public 
	int combineRole(int priv1,int priv2,int priv3)
	{
		int res=0;
		res=priv1 + priv2 + priv3;
		return res;
	}

	/**
	 * Same rule for repeated flags as above. An empty array gives 0, and a null array is caught
	 * and also gives 0.
	 */
	static public
	int combineRole(int[] privilages)
	{
	  try
	  {
		  int role=0;
		  for(int i=0;i<privilages.length;i++)
		  {
			  role=role + privilages[i];
		  }
		  
		  return role;
	  }catch(Exception E)
	  {
		  return 0;  
	  }
	    
	}
  
}
