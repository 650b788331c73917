#version 150
// Color2: vertex colour times uni_Brightness.
in vec3 v_Color;
uniform float uni_Brightness;
out vec4 out_Color;
void main() { out_Color = vec4(v_Color * uni_Brightness, 1.0); }
