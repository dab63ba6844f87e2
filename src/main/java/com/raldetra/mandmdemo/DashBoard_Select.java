/*
 * Maps a dashboard layout name to the Activity class that renders it. Names are compared in a
 * fixed order with case-sensitive equals, and the first match wins. Any name that matches nothing
 * falls back to DashBoard_Left_Second. The result is a Class object, so the caller can build an
 * explicit Intent without knowing the concrete screen.
 */
package com.raldetra.mandmdemo;

public class DashBoard_Select {
	
	  /**
	   * equals is called on dashboard_name, so a null argument throws NullPointerException.
	   * Matching is exact and case-sensitive. For example, "Block_seven" selects
	   * DashBoard_Block_Seven, while "Block_Seven" falls through to the default.
	   */
	  public Class DashBoard_Activity(String dashboard_name){
	    	Class activityClass;
			if(dashboard_name.equals("Block_One")){
		    	activityClass = DashBoard_Block_One.class;
		    }else if(dashboard_name.equals("Block_Two")){
		    	activityClass = DashBoard_Block_Two.class;
		    }else if(dashboard_name.equals("Block_Three")){
		    	activityClass = DashBoard_Block_Three.class;
		    }else if(dashboard_name.equals("Block_Four")){
		    	activityClass = DashBoard_Block_Four.class;
		    }else if(dashboard_name.equals("Block_Five")){
		    	activityClass = DashBoard_Block_Five.class;
		    }else if(dashboard_name.equals("Block_Six")){
		    	activityClass = DashBoard_Block_Six.class;
		    }else if(dashboard_name.equals("Block_seven")){
		    	activityClass = DashBoard_Block_Seven.class;
		    }else if(dashboard_name.equals("Left_Second")){
		    	activityClass = DashBoard_Left_Second.class;
		    }else if(dashboard_name.equals("Left_Third")){
		    	activityClass = DashBoard_Left_Third.class;
		    }else if(dashboard_name.equals("Right_Second")){
		    	activityClass = DashBoard_Right_Second.class;
		    }else if(dashboard_name.equals("Right_Third")){
		    	activityClass = DashBoard_Right_Third.class;
		    }else if(dashboard_name.equals("Center_List")){
		    	activityClass = DashBoard_Center_List.class;
		    }else if(dashboard_name.equals("Circle_List")){
		    	activityClass = DashBoard_Circle_List.class;
		    }else if(dashboard_name.equals("Gallery_List")){
		    	activityClass = DashBoard_Gallery_List.class;
		    }else if(dashboard_name.equals("Gallery_Two")){
		    	activityClass = DashBoard_Gallery_Two.class;
		    }else if(dashboard_name.equals("grid_two")){
		    	activityClass = Dashboard_Grid_Two.class;
		    }else if(dashboard_name.equals("grid_two_banner")){
		    	activityClass = Dashboard_Grid_Two_Banner.class;
		    }else if(dashboard_name.equals("grid_three")){
		    	activityClass = Dashboard_Grid_Three.class;
		    }else if(dashboard_name.equals("grid_three_banner")){
		    	activityClass = Dashboard_Grid_Three_Banner.class;
		    }else if(dashboard_name.equals("magazine_grid")){
		    	// "magazine_grid" maps to the Grid_Two magazine class, not to a separate magazine
		    	// grid class.
		    	activityClass = Dashboard_Grid_Two_Magazine.class;
		    }else if(dashboard_name.equals("magazine_list")){
		    	activityClass = Dashboard_List_Magazine.class;
		    }else if(dashboard_name.equals("list_left")){
		    	activityClass = Dashboard_List_Left.class;
		    }else if(dashboard_name.equals("list_left_banner")){
		    	activityClass = Dashboard_List_Left_Banner.class;
		    }else if(dashboard_name.equals("list_right")){
		    	activityClass = Dashboard_List_Right.class;
		    }else if(dashboard_name.equals("list_right_banner")){
		    	activityClass = Dashboard_List_Right_Banner.class;
		    }else{
		    	// Unknown names resolve to the same class as "Left_Second", so callers cannot tell
		    	// a bad name from that choice.
		    	activityClass = DashBoard_Left_Second.class;
		    }
			
			return activityClass;
	   
	}

}
