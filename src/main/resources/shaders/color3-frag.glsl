#version 150
// Color3: the interpolated vertex colour.
in vec3 v_Color;
out vec4 out_Color;
void main() { out_Color = vec4(v_Color, 1.0); }
