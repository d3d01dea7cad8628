/*
 * Builds an HTML page for a document: a title bar, a table of the document's index name/value
 * pairs, a row of thumbnail links and an inline frame in which the linked page files open.
 * convert2 writes the whole page through one HtmlWriter and takes every layout value from the
 * Properties, with a default for each. Before writing the thumbnails it places the page files in a
 * folder beside the HTML file, either unpacked from a zip or copied from an existing folder. The
 * thumbnail row is then built from the thumbnail names gathered in that step and from a listing of
 * the folder. convert wraps convert2 for the copy case and empties the source folder afterwards.
 */
package com.zendano.html;

import com.zendano.incommon.inDocument;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inPage;
import com.zendano.utilities.IOFile;
import com.zendano.utilities.StringUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DocumentToHtmlConverter
{
  /**
   * Runs convert2 with zipPath as the source folder and no unzipping, then deletes everything
   * inside zipPath while keeping zipPath itself, so the source files are gone once the conversion
   * returns.
   */
  public static void convert( inDocument document, Vector pages, String zipPath, File htmlFile,
        Properties prop)
      throws ParserConfigurationException ,SAXException, IOException
    {

	convert2( document,  pages,  zipPath,  htmlFile, prop
	 ,  zipPath, false);


	File temp = new File(zipPath);
	File[] filesList = temp.listFiles();
	for ( File f : filesList )
	    deltree(f);
    }

    /**
     * Deletes depth-first, removing a directory's contents before the directory itself, because
     * File.delete does not remove a non-empty directory.
     */
    public static void deltree(File folder)
    {
	if ( folder.isDirectory() )
	    {
		File[] listFiles = folder.listFiles();
		for( File f : listFiles )
		    deltree(f);
	    }

	folder.delete();

    }





    /**
     * doZip chooses the source of the page files: when true they are unpacked from the zip at
     * zipPath and filesFolder is not read; when false they are copied from filesFolder and zipPath
     * is not read.
     */
    public static void convert2(inDocument document, Vector pages, String zipPath, File htmlFile,
							   Properties prop, String filesFolder, boolean doZip)
	throws ParserConfigurationException ,SAXException, IOException
    {

    String  fileName = StringUtilities.getFileName(htmlFile.getAbsolutePath());
    // Page files and thumbnails are placed in this folder, and the stylesheet and script hrefs
    // below point into it.
    String folder =   fileName+"_files";
    HtmlWriter writer = new HtmlWriter(htmlFile);

          String       httpEquiv        = prop.getProperty("httpEquiv","Content-Type" );
          String       content          = prop.getProperty("content","text/html;charset=windows-1256" );
          String       title            = prop.getProperty("title","zendano html writer" );
          String       cssHref          = prop.getProperty("cssHref","main.css" );
          String       cssType          = prop.getProperty("cssType","text/css" );
          String       cssRel           = prop.getProperty("cssRel","stylesheet" );
          String       scriptSrc        = prop.getProperty("scriptSrc","script.js" );
          String       scripType        = prop.getProperty("scripType","text/javascript" );
          File dir= new File(folder);

          String dirName = dir.getName();
          // Only the folder's last path segment is prefixed, which keeps the links relative: a
          // folder ending in report_files turns main.css into report_files/main.css.
          cssHref =  dirName+"/"+cssHref;
          scriptSrc =  dirName+"/"+scriptSrc;

		    writer.writeHead( title,  httpEquiv,  content,  cssHref,
          cssType,  cssRel, scriptSrc, scripType);

		    writer.startBody();


          /**             Main Table             */
			 String       mainTableBorder   =prop.getProperty("mainTableBorder","0");
			 String       mainTableWidth   =prop.getProperty("mainTableWidth","100%");
			 String       mainTableHeight   =prop.getProperty("mainTableHeight",null);
			 String       mainTableId =prop.getProperty("mainTableId",null );
			 String       mainTableCellspacing = prop.getProperty("mainTableCellspacing","0");
			 String       mainTableCellpadding = prop.getProperty("mainTableCellpadding","0");
			 String       mainTableLeftCellStyle = prop.getProperty("mainTableLeftCellStyle","head-l");
			 String       mainTableBottomCellStyle = prop.getProperty("mainTableBottomCellStyle","btstyleop");
			 String       mainTableCenterCellStyle = prop.getProperty("mainTableCenterCellStyle","head-repeat");
			 String       mainTableRightCellStyle = prop.getProperty("mainTableRightCellStyle","head-r");
			 String       mainTableLeftCellStyle2 = prop.getProperty("mainTableLeftCellStyle","vhr-l");
			 String       mainTableRightCellStyle2 = prop.getProperty("mainTableRightCellStyle","vhr-r");

			 // The first table is a one-row title bar made of a left cap cell, the document title
			 // and a right cap cell.
			 writer.startTable( mainTableBorder,  mainTableWidth,
					   mainTableHeight,  mainTableId,  mainTableCellspacing,
					  mainTableCellpadding);



          writer.startTableRow();
          writer.startTableDataCell(mainTableLeftCellStyle);
          writer.endTableDataCell();

					       // Name and type name are escaped, so a document "A&B" of type Scan
					       // gives "A&amp;B ( Scan)".
					       String mainTableTittle1 = toHTML(document.getName() +" ( "+document.getDocType().getName()+")") ;
					       writer.writeTableDataCell(mainTableTittle1 ,mainTableCenterCellStyle );
          writer.startTableDataCell(mainTableRightCellStyle);
          writer.endTableDataCell();
					    writer.endTableRow();
           writer.endTable();



			     // Every remaining section is stacked in this table as three-cell rows: a left
			     // side cell, the content cell and a right side cell. Title rows use the head
			     // styles (mainTable*CellStyle) and content rows the *CellStyle2 styles.
			     writer.startTable("0","100%","100%","mt","","");



          // An empty spacer row with only side styling comes before the first section title.
          writer.startTableRow();
        		    writer.startTableDataCell(mainTableLeftCellStyle2 );
          writer.endTableDataCell();
	              writer.startTableDataCell(null);
          writer.endTableDataCell();
		          writer.startTableDataCell(mainTableRightCellStyle2);
          writer.endTableDataCell();
		       writer.endTableRow();


        writer.startTableRow();
        	writer.startTableDataCell(mainTableLeftCellStyle);
        	writer.endTableDataCell();
	       String mainTableTittle2 = "Indices" ;
          writer.writeTableDataCell(mainTableTittle2,mainTableCenterCellStyle);

           writer.startTableDataCell(mainTableRightCellStyle);
          writer.endTableDataCell();
        writer.endTableRow();


          writer.startTableRow();
          writer.startTableDataCell(mainTableLeftCellStyle2 );
          writer.endTableDataCell();
            writer.startTableDataCell(null);
            String       indexTableCellspacing = prop.getProperty("indexTableCellspacing","0");
            String       indexTableCellpadding = prop.getProperty("indexTableCellpadding","0");
            String       indicesTableBorder   =prop.getProperty("indicesTableBorder","0");
            String       indicesTableWidth   =prop.getProperty("indicesTableWidth","100%");
            String       indicesTableHeight   =prop.getProperty("indicesTableHeight",null);
            String       indicesTableId =prop.getProperty("indicesTableId","maintbl" );
            Vector indices = document.getIndices2();
            writeIndicesTable(writer,indicesTableBorder,indicesTableWidth,indicesTableHeight,indicesTableId,indexTableCellspacing,indexTableCellpadding,indices);
            writer.endTableDataCell();
          writer.startTableDataCell(mainTableRightCellStyle2);
          writer.endTableDataCell();
          writer.endTableRow();


        writer.startTableRow();
        	writer.startTableDataCell(mainTableLeftCellStyle);
        	writer.endTableDataCell();
	       String mainTableTittle3 = "Pages" ;
          writer.writeTableDataCell(mainTableTittle3,mainTableCenterCellStyle);

           writer.startTableDataCell(mainTableRightCellStyle);
          writer.endTableDataCell();
        writer.endTableRow();

			    writer.startTableRow();
          writer.startTableDataCell(mainTableLeftCellStyle2 );
          writer.endTableDataCell();
          writer.startTableDataCell(null);

   	       // plainFolder, built from the bare file name, is the prefix for the thumbnail and page
   	       // links, while folder is where the files are actually written.
   	       String fn = StringUtilities.getFileName(htmlFile.getName());
    	       String plainFolder = fn+"_files";
			       Vector thumbsNames = new Vector();
			       File folderFile = new File(folder);
		      // The files must be in place before folderFile.list() is taken below, because each
		      // page link is looked up in that listing. The zip branch fills thumbsNames with .thb
		      // entry names in zip order, and that order becomes the thumbnail order.
		      if ( doZip )
			       extractFiles(zipPath,folder,pages,thumbsNames);
		      else
			  {
       			       IOFile.getThumbsNames(filesFolder , thumbsNames);
       			       IOFile.copyDocunet( new File(filesFolder),folderFile,pages);
			  }


		 writer.startStyleContainer(null,"pagesdiv");
      String       thumbTableBorder   =prop.getProperty("thumbTableBorder","0");
      String       thumbTableWidth   =prop.getProperty("thumbTableWidth",null);
      String       thumbTableHeight   =prop.getProperty("thumbTableHeight",null);
      String       thumbTableCellspacing = prop.getProperty("thumbTableCellspacing","0");
      String       thumbTableCellpadding = prop.getProperty("thumbTableCellpadding","0");


      String       thumbSubTableBorder   =prop.getProperty("thumbSubTableBorder","0");
      String       thumbSubTableWidth   =prop.getProperty("thumbSubTableWidth","90");
      String       thumbSubTableHeight   =prop.getProperty("thumbSubTableHeight",null);
      String       thumbSubTableCellspacing = prop.getProperty("thumbSubTableCellspacing",null);
      String       thumbSubTableCellpadding = prop.getProperty("thumbSubTableCellpadding","0");

      String       thumpPicWidth = prop.getProperty("thumpPicWidth","50");
      String       thumpPicHeight = prop.getProperty("thumpPicHeight","50");
      // frameName serves both as every thumbnail link's target and as the inline frame's name, so
      // a clicked thumbnail opens its page in the Viewer section.
      String       frameName = prop.getProperty("frameName","pageviewer");

      writeThumbTable( writer, folderFile.list(),thumbsNames,plainFolder,
			thumbTableBorder,thumbTableWidth,
			thumbTableHeight,thumbTableCellspacing,
			thumbTableCellpadding,
			thumbSubTableBorder,thumbSubTableWidth,thumbSubTableHeight,thumbSubTableCellspacing,
			thumbSubTableCellpadding,thumpPicWidth,thumpPicHeight, frameName);


  writer.endStyleContainer();
	 writer.endTableDataCell();
		 writer.startTableDataCell(mainTableRightCellStyle2);
     writer.endTableDataCell();
        writer.endTableRow();


		 writer.startTableRow();
        		    writer.startTableDataCell(mainTableLeftCellStyle);
		    writer.endTableDataCell();
			String mainTableTittle4 = "Viewer" ;
		    writer.writeTableDataCell(mainTableTittle4,mainTableCenterCellStyle);

			writer.startTableDataCell(mainTableRightCellStyle);
		    writer.endTableDataCell();
		  writer.endTableRow();


		 writer.startTableRow();
        		    writer.startTableDataCell(mainTableLeftCellStyle2 );
		    writer.endTableDataCell();
			writer.startTableDataCell(null);


		     String                frameBorder = prop.getProperty("frameBorder","0");
		     String                frameWidth = prop.getProperty("frameWidth","100%");
		     String                frameHeight = prop.getProperty("frameHeight","600");


		     writer.startInlineSubWindow(frameName,  frameBorder,  frameWidth,  frameHeight);

			    writer.endInlineSubWindow();



			     writer.endTableDataCell();
		 writer.startTableDataCell(mainTableRightCellStyle2);
		      writer.endTableDataCell();
		 writer.endTableRow();

			   // A closing row places the bottom style under the content column, between two side
			   // cells.
			   writer.startTableRow();
        		    writer.startTableDataCell(mainTableLeftCellStyle2);
		    writer.endTableDataCell();
			writer.startTableDataCell(mainTableBottomCellStyle);
         writer.endTableDataCell();
			writer.startTableDataCell(mainTableRightCellStyle2);
		    writer.endTableDataCell();
		  writer.endTableRow();

     writer.endTable();
     writer.endBody();
     writer.flush();
     writer.close();
    }



    private static void renameFilesNames(Vector thumbFiles, String filesFolder) throws IOException {
   File folder = new File(filesFolder);
   for (int i=0; i< thumbFiles.size();i++) {
		   String thumbFileName = (String) thumbFiles.elementAt(i);
		   String pageFileName = StringUtilities.getFileNameFromThumb( thumbFileName);
		   int lastDotindex = pageFileName.indexOf(".");
		   if (lastDotindex >= 0) {
		       String fileName = folder + "/" + pageFileName.substring(0, lastDotindex);
		       String destFileName = folder + "/" + pageFileName;
		       File file = new File(fileName);
		       File destFile = new File(destFileName);
		       file.renameTo(destFile);
		       file.createNewFile();
		   }
   }
    }



    /**
     * Writes a nested table with one two-cell row per index, the escaped name and then the escaped
     * value, both in bold; an empty vector gives a table with no rows.
     */
    private static void writeIndicesTable(HtmlWriter writer,String indicesTableBorder,
					  String indicesTableWidth,String indicesTableHeight,String indicesTableId
					  ,String indexTableCellspacing,String indexTableCellpadding,Vector indices) throws IOException {
   writer.startTable(indicesTableBorder,indicesTableWidth,indicesTableHeight,
		     indicesTableId ,indexTableCellspacing,indexTableCellpadding);

		       int length = indices.size();
		       // A single array is reused for every row; this works because writeTableRow has
		       // written the cells before the next pass overwrites them.
		       String[] values = new String[2];
		       for(int i=0;i<length;i++)
		       {
			   inIndex index = (inIndex) indices.elementAt(i);

			   // Escaping comes before the bold tags are added, so the tags stay markup: a value
			   // a<b becomes <B>a&lt;b</B>.
			   values[0] = "<B>"+toHTML(index.getName())+"</B>";
			   values[1] = "<B>"+toHTML(index.getValue())+"</B>";
			   writeTableRow(writer,values);

		       }

    writer.endTable();
    }
    /**
     * Puts all thumbnails side by side in one table row, in the order of filesNames. Each image
     * source is folder/thumb, and its link goes to the listed file whose name matches the
     * thumbnail except for the last three characters.
     */
    private static void writeThumbTable(HtmlWriter writer, String[] files,Vector filesNames ,String folder,
					    String thumbTableBorder,String thumbTableWidth,
					    String thumbTableHeight,String thumbTableCellspacing,
					    String thumbTableCellpadding,
					    String thumbSubTableBorder,String thumbSubTableWidth,String thumbSubTableHeight,String thumbSubTableCellspacing,
					    String thumbSubTableCellpadding,String thumpPicWidth,String thumpPicHeight, String target) throws IOException {
   writer.startTable(thumbTableBorder,thumbTableWidth,thumbTableHeight,null,thumbTableCellspacing,thumbTableCellpadding);
   writer.startTableRow();
   for (int i=0; i< filesNames.size();i++) {


		   String thumbFileName = (String) filesNames.elementAt(i);
		    String pageFileName = StringUtilities.getFileNameFromThumb( thumbFileName);
		    String thumpImgsrc = folder+ "/" +thumbFileName;
		    // From here thumbFileName holds the matching page file's name rather than the
		    // thumbnail's, and the caption is built from it.
		    thumbFileName =  findFileName(files, thumbFileName);
		    // the links name the files written: "p1_files/p1.thb" and its page "p1_files/p1.tif"
		    pageFileName = folder+ "/" +thumbFileName;


	       writeThumbCell(writer,thumbSubTableBorder,thumbSubTableWidth,thumbSubTableHeight,
	       i,thumbSubTableCellspacing,thumbSubTableCellpadding,thumpImgsrc,pageFileName,thumbFileName ,thumpPicWidth,thumpPicHeight,target);

    }

   writer.endTableRow();
   writer.endTable();

  }



  private static void writeThumbCell(HtmlWriter writer,String thumbSubTableBorder,
  String thumbSubTableWidth,String thumbSubTableHeight,int thumbIndex,String thumbSubTableCellspacing,
  String thumbSubTableCellpadding,String thumpImgsrc, String pageFileName,
  String thumbFileName,String thumpPicWidth,String thumpPicHeight, String target
  ) throws IOException
  {
     // Each cell wraps a two-row table with an id made from the index, e.g. ThumbTable0 for the
     // first cell: the image linked to the page, then a caption linked to the same page in the
     // same target.
     String tableId="ThumbTable"  + thumbIndex ;
    writer.startTableDataCell(null);
    writer.writeln("\t");
    writer.startTable( thumbSubTableBorder,
		     thumbSubTableWidth,
		     thumbSubTableHeight,  tableId,
		     thumbSubTableCellspacing,
		     thumbSubTableCellpadding);
   writer.writeln("\t");
   writer.startTableRow();
    writer.writeln("\t");

   writer.startTableDataCell("thems");
    writer.startAnchor(pageFileName, target);


		        writer.writeImage("0",  thumpImgsrc, thumpPicWidth,  thumpPicHeight);
       writer.endAnchor();

     writer.endTableDataCell();
   writer.writeln("\t");
   writer.endTableRow();
   writer.startTableRow();
   writer.writeln("\t");
   writer.startTableDataCell("tittle");
    System.out.println("we manipulated:" + thumbFileName);

  thumbFileName = StringUtilities.getFileNameFromThumb( thumbFileName);
   writer.startAnchor(pageFileName, target);
   writer.writeln(thumbFileName);
   writer.endAnchor();
   writer.endTableDataCell();
   writer.writeln("\t");
   writer.endTableRow();
  writer.writeln("\t");
  writer.endTable();
  writer.writeln("\t");
  writer.endTableDataCell();
  }


  /**
   * Returns the first listed name that is neither a thumbnail (.thb in any case) nor an .ann file
   * and that equals thumb once the last three characters are dropped, or null when none does. For
   * p1.thb, p1.tif matches because both reduce to "p1.", but p1.jpeg does not, because it reduces
   * to "p1.j".
   */
  private static String findFileName(String[] infolder, String thumb){
    String toBeCompared = getComparedString(thumb);

     for(String file:infolder)
         if(!file.toLowerCase().endsWith(".thb"))
             if(!file.endsWith(".ann")){
                 if(toBeCompared.equals(getComparedString(file))){
                     return file;
                 }
             }
    return null;
  }

  /**
   * Drops the last three characters, which for a three-letter extension leaves the base name and
   * the dot; a string shorter than three characters throws StringIndexOutOfBoundsException.
   */
  private static String getComparedString(String thumb){
   int lastIndex =  thumb.length()-3;
   return thumb.substring(0,lastIndex);
  }


    /**
     * Writes one row with a cell per value; a null array writes nothing, not even an empty row.
     */
    private static void writeTableRow(HtmlWriter writer,String[] values) throws IOException {
  if(values!=null){
    writer.startTableRow();
    for(int i=0; i<values.length;i++){
      writer.writeTableDataCell(values[i],null);
    }
    writer.endTableRow();
 }
    }



    /**
     * Unpacks the zip into out, which is created if needed and first emptied of its files. Each
     * entry is renamed through getOutputName, and .thb entry names are collected into thumbsNames.
     * Any exception stops the extraction and is printed, and entries already written stay on disk.
     */
    private static boolean extractFiles(String zip,String out,Vector vecPages,Vector thumbsNames)
    {
     File outDir = new File( out );
      outDir.mkdirs(); // create the destination folder
      // Delete the folder content if exist
      File[] fileList = outDir.listFiles();
      // Only plain files and empty directories are removed here, because File.delete leaves
      // non-empty subdirectories in place.
      for ( int i = 0; i < fileList.length; i++ )
    {
      fileList[ i ].delete();
    }

    ZipFile zipFile;
    try
    {
	zipFile = new ZipFile(zip);

      Enumeration entries = zipFile.entries();

      while(entries.hasMoreElements())
      {
        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
        byte[] buf = new byte[1024];

        int readedBytes = 0;
        File outFile = new File( out +"/"+ getOutputName(zipEntry.getName(),vecPages));
        // Entries whose resolved path falls outside out, such as ../x, are skipped before any
        // stream is opened.
        if ( !isInsideFolder(outDir, outFile) )
            continue;
        InputStream inputStream    = zipFile.getInputStream( zipEntry );
        FileOutputStream fileOutputStream = new FileOutputStream( outFile );

	String fileName = zipEntry.getName();
	// The entry name is recorded as it is, which matches the written name for .thb entries because
	// getOutputName keeps those unchanged.
	if ( fileName.toLowerCase().endsWith(".thb") )
	    thumbsNames.addElement(fileName);

        // Copies in reads of up to 1024 bytes, and each write uses the count returned by its read,
        // so a short final read writes only the bytes it got.
        while (( readedBytes = inputStream.read(buf , 0 , 1024 )) != -1 )
        {
          fileOutputStream.write( buf , 0 , readedBytes );
        }
        inputStream.close();
        fileOutputStream.close();
      }
      zipFile.close();
      return true;
    }
    catch( Exception ex){
    ex.printStackTrace();
    return true;}
    }

    /**
     * Compares canonical paths, which resolves .. and links, and appends a separator to the base
     * so that a sibling such as /tmp/out2/a is not counted as inside /tmp/out.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException
    {
      String base = folder.getCanonicalPath();
      if ( !base.endsWith(File.separator) )
          base += File.separator;
      return file.getCanonicalPath().startsWith(base);
    }

     /**
      * Thumbnail entries keep their names. Any other entry is matched, case-sensitively and first
      * match first, to the page whose virtual name equals it and gets that page's real extension
      * appended: entry p1 for a page named scan.tif becomes p1.tif. A page name with no dot yields
      * the page's own name.
      */
     private static String getOutputName(String zipedName,Vector vecPages){
                   if(zipedName.toLowerCase().endsWith(".thb"))         return zipedName;
                  String fileName = null;
                 inPage tempPage;
                 for( int i=0;i<vecPages.size();i++){
                 tempPage  = (inPage) vecPages.elementAt(i);
                  if(tempPage.getVirtualName().equals(zipedName)){
                     fileName =tempPage.getName();
                     int index = fileName.lastIndexOf(".");
                     if( index != -1)
                     fileName = zipedName + fileName.substring(index) ;
                     break;
                   }
                 }
     return fileName;
     }

 /**
  * Escapes only <, > and &, and quotes pass through unchanged; for example, a<b & c becomes a&lt;b
  * &amp; c.
  */
 private static String toHTML(String text)
  {
    int length = text.length();

    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < length; i++)
    {
      char ch = text.charAt(i);

      switch (ch)
      {
        case '<':
        {
          sb.append("&lt;");

          break;
        }

        case '>':
        {
          sb.append("&gt;");

          break;
        }

        case '&':
        {
          sb.append("&amp;");

          break;
        }

        default:
        {
          sb.append(ch);

          break;
        }
      }
    }

    return sb.toString();
  }

}
