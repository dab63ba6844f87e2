package com.raldetra.mandmdemo;

/**
 * Maps a dashboard layout name to the activity class that shows it.
 */
public class DashBoard_Select {
	
	  /**
	   * Names must match exactly and are case-sensitive. Note the lowercase "Block_seven" and the
	   * lowercase grid and list names. A null name throws at the first equals call.
	   */
	  public Class DashBoard_Activity(String dashboard_name){
	    	Class f;
			if(dashboard_name.equals("Block_One")){
		    	f = DashBoard_Block_One.class;
		    }else if(dashboard_name.equals("Block_Two")){
		    	f = DashBoard_Block_Two.class;
		    }else if(dashboard_name.equals("Block_Three")){
		    	f = DashBoard_Block_Three.class;
		    }else if(dashboard_name.equals("Block_Four")){
		    	f = DashBoard_Block_Four.class;
		    }else if(dashboard_name.equals("Block_Five")){
		    	f = DashBoard_Block_Five.class;
		    }else if(dashboard_name.equals("Block_Six")){
		    	f = DashBoard_Block_Six.class;
		    }else if(dashboard_name.equals("Block_seven")){
		    	f = DashBoard_Block_Seven.class;
		    }else if(dashboard_name.equals("Left_Second")){
		    	f = DashBoard_Left_Second.class;
		    }else if(dashboard_name.equals("Left_Third")){
		    	f = DashBoard_Left_Third.class;
		    }else if(dashboard_name.equals("Right_Second")){
		    	f = DashBoard_Right_Second.class;
		    }else if(dashboard_name.equals("Right_Third")){
		    	f = DashBoard_Right_Third.class;
		    }else if(dashboard_name.equals("Center_List")){
		    	f = DashBoard_Center_List.class;
		    }else if(dashboard_name.equals("Circle_List")){
		    	f = DashBoard_Circle_List.class;
		    }else if(dashboard_name.equals("Gallery_List")){
		    	f = DashBoard_Gallery_List.class;
		    }else if(dashboard_name.equals("Gallery_Two")){
		    	f = DashBoard_Gallery_Two.class;
		    }else if(dashboard_name.equals("grid_two")){
		    	f = Dashboard_Grid_Two.class;
		    }else if(dashboard_name.equals("grid_two_banner")){
		    	f = Dashboard_Grid_Two_Banner.class;
		    }else if(dashboard_name.equals("grid_three")){
		    	f = Dashboard_Grid_Three.class;
		    }else if(dashboard_name.equals("grid_three_banner")){
		    	f = Dashboard_Grid_Three_Banner.class;
		    }else if(dashboard_name.equals("magazine_grid")){
		    	f = Dashboard_Grid_Two_Magazine.class;
		    }else if(dashboard_name.equals("magazine_list")){
		    	f = Dashboard_List_Magazine.class;
		    }else if(dashboard_name.equals("list_left")){
		    	f = Dashboard_List_Left.class;
		    }else if(dashboard_name.equals("list_left_banner")){
		    	f = Dashboard_List_Left_Banner.class;
		    }else if(dashboard_name.equals("list_right")){
		    	f = Dashboard_List_Right.class;
		    }else if(dashboard_name.equals("list_right_banner")){
		    	f = Dashboard_List_Right_Banner.class;
		    }else{
		    	f = DashBoard_Left_Second.class;
		    }
			
			return f;
	   
	}

}
