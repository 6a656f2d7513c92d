package Util;

/**
 * Expands the arrays by one row.
 */
public class CL_Array
{
  /** Width of the new row when the table has no row to take it from (the schedulers table) */
  private static final int m_iDEFAULT_COLUMNS = 8;

  /**
   * Expand a table of one row.
   * An empty table keeps no row, so its width is lost: the new row then has 8 columns.
   * @param _objDatas The table to expand.
   * @return It returns a copy of the table with one more row, an Object row as wide as the last
   * row of the table.
   */
  public static Object[][] arrayExpand( Object[][] _objDatas )
  {
      int iColumns = m_iDEFAULT_COLUMNS;
      // Only the last row gives the width, so a ragged table with rows of 3 and 5 columns gets a
      // new row of 5.
      if (_objDatas.length > 0) iColumns = _objDatas[_objDatas.length-1].length;
      Object[][] objNew = new Object[_objDatas.length+1][];
      // Row arrays are shared, not copied: a change to an old row shows in both tables.
      System.arraycopy(_objDatas, 0, objNew, 0, _objDatas.length);
      objNew[_objDatas.length] = new Object[iColumns];
      return objNew;
  }

  /**
   * Expand an array of one value.
   * @param _iDatas The array to expand.
   * @return It returns a copy of the array with one more value, set to 0.
   */
  public static int[] arrayExpand( int[] _iDatas )
  {
      // Java fills a new int array with 0, so the added value needs no setting.
      int[] iNew = new int[_iDatas.length+1];
      System.arraycopy(_iDatas, 0, iNew, 0, _iDatas.length);
      return iNew;
  }
}
