/*
 * Checks that CL_Array.arrayExpand adds one row or element at the end and keeps the existing
 * values.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

/**
 * Growth of the arrays of the schedulers table.
 */
class CL_ArrayTest
{
	@Test
	void tableRowsAcceptBooleanAndIconCells()
	{
		// A String[][] held as Object[][]: storing a Boolean or ImageIcon into a String[] row
		// would throw ArrayStoreException, so the stores check the type of the expanded rows.
		Object[][] objDatas = new String[0][8];
		objDatas = CL_Array.arrayExpand( objDatas );
		objDatas[0][0] = Boolean.TRUE;
		objDatas[0][7] = new ImageIcon();
		objDatas = CL_Array.arrayExpand( objDatas );
		objDatas[1][0] = Boolean.FALSE;
		objDatas[1][7] = new ImageIcon();
		assertEquals( 2, objDatas.length );
		assertEquals( 8, objDatas[1].length );
		assertSame( Boolean.TRUE, objDatas[0][0] );
	}

	@Test
	void intArrayKeepsItsValues()
	{
		int[] iDatas = CL_Array.arrayExpand( new int[] { 4, 7 } );
		// The added element is 0, the int default.
		assertArrayEquals( new int[] { 4, 7, 0 }, iDatas );
	}
}
